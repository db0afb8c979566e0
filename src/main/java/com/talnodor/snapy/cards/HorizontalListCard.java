/*
 * Card whose content is a horizontal list backed by a FilterAdapter built from the given items.
 * The view is wired in bindContent, and each item click is passed on to itemClickListener when one
 * is set.
 */
package com.talnodor.snapy.cards;

import android.view.View;

import com.talnodor.snapy.R;
import com.talnodor.snapy.adapters.FilterAdapter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class HorizontalListCard extends BaseCard implements AdapterView.OnItemClickListener {
	HListView listView;
	FilterAdapter adapter;
	/**
	 * Handed to a new adapter each time the content is bound.
	 */
	List items;
	/**
	 * Left null unless set from within the package; item clicks are then ignored.
	 */
	AdapterView.OnItemClickListener itemClickListener;

	public HorizontalListCard(String title, int icon, List items) {
		super(R.layout.card_horizontal_list, title, icon);
		this.items = items;
	}

	private void setupHorizontalListView() {
		this.listView = (HListView)this.view.findViewById(R.id.hListView1);
		this.adapter = new FilterAdapter(this.context, R.layout.item_promo_pic, items);

		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(this);
		listView.setAdapter(this.adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	@Override
	void bindContent() {
		setupHorizontalListView();
	}
}
