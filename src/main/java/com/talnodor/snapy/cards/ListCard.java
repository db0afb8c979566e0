/*
 * Card listing strings in a ListView sized to show every row, with optional extra text. Picking a
 * row shows it as the card summary, records its position and passes the click to
 * itemClickListener. A position chosen before the view exists, through setSelectedPosition or
 * selectItem, is stored and replayed as a click when the list is built, so the listener and
 * summary see it.
 */
package com.talnodor.snapy.cards;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodor.snapy.R;

public class ListCard extends BaseCard implements android.widget.AdapterView.OnItemClickListener {
	ListView listView;
	String[] items;
	String extraText;
	AdapterView.OnItemClickListener itemClickListener;

	public ListCard(String title, int icon, String[] items) {
		super(R.layout.card_list, title, icon);
		this.items = items;
	}

	public ListCard(String title, int icon, String[] items, String extraText) {
		super(R.layout.card_list, title, icon);
		this.items = items;
		this.extraText = extraText;
	}

	private void setExtraText(String value) {
		((TextView)this.view.findViewById(R.id.extras)).setText(value);
	}

	private void setupListView() {
		listView = (ListView)this.view.findViewById(R.id.listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.card_list_item, items);
		listView.setAdapter(adapter);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		TypedValue value = new TypedValue();
		// Casts the context, so the card must be shown from an Activity.
		Resources.Theme theme = ((Activity)context).getTheme();
		theme.resolveAttribute(android.R.attr.listPreferredItemHeightSmall, value, true);
		// Row height is the theme's small preferred list item height, in pixels for this display;
		// with 48 px rows and 5 items the list is (48+2)*5 = 250 px tall.
		int itemHeight = TypedValue.complexToDimensionPixelSize(value.data, metrics);
		// make the list tall enough to show every item without scrolling
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemHeight+2)*adapter.getCount());
		listView.setLayoutParams(params);
		listView.setOnItemClickListener(this);
		// The position last chosen, or set before the view existed, is replayed as a click, so the
		// item listener and summary update fire.
		if (selectedPosition != -1) {
			listView.performItemClick(listView.getAdapter().getView(selectedPosition, null, null), selectedPosition, listView.getAdapter().getItemId(selectedPosition));
		}
	}

	/**
	 * Follows the chosen item, so a rebuilt view replays it; -1 means no pending selection.
	 */
	int selectedPosition = -1;

	/**
	 * Once the list exists this only moves the list to the row, without a click, so the summary
	 * and selectedPosition stay unchanged.
	 */
	public void setSelectedPosition(int position) {
		if (this.listView == null) {
			this.selectedPosition = position;
		}
		else {
			this.listView.setSelection(position);
		}
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Takes the first item equal to name; with no match nothing changes. Uses the same
	 * stored-versus-live split as setSelectedPosition.
	 */
	public void selectItem(String name) {
		for (int idx=0; idx<this.items.length; idx++) {
			if (this.items[idx].equals(name)) {
				if (this.listView == null) {
					this.selectedPosition = idx;
				}
				else {
					this.listView.setSelection(idx);
				}
				break;
			}
		}
	}

	public String[] getItems() {
		return items;
	}

	@Override
	void bindContent() {
		setupListView();
		if (this.extraText != null) {
			setExtraText(this.extraText);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (this.itemClickListener != null) {
			itemClickListener.onItemClick(adapterView, view, position, id);
		}
		setSummary(items[position]);
		selectedPosition = position;
	}
}
