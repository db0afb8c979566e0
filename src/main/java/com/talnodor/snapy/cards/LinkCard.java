/*
 * Plain card showing a title and icon, with optional background and title colors. Each setter
 * applies its color at once when the view exists and otherwise stores it for getCardContent, which
 * treats white as unset and so keeps the layout's own color.
 */
package com.talnodor.snapy.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.talnodor.snapy.R;

public class LinkCard extends Card {
	// Color.WHITE (-1) marks a color that has not been set
	private int backgroundColor = Color.WHITE;
	private int titleColor = Color.WHITE;
	private boolean bold = false;
	private View view;
	private Context context;
	private TextView titleView;

	public LinkCard(String title, int icon) {
		super(title, icon);
	}

	/**
	 * Once the view exists, the color goes only to that view, so a later rebuild still uses the
	 * stored value.
	 */
	public void setBackgroundColor(int color) {
		if (view != null) {
			view.setBackgroundColor(color);
		}
		else {
			this.backgroundColor = color;
		}
	}

	public void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
		else {
			this.titleColor = color;
		}
	}

	@Override
	public View getCardContent(Context context) {
		// A new view is made on each call and titleView is replaced, so later setters reach the
		// latest view.
		view = LayoutInflater.from(context).inflate(R.layout.card_link, null);
		titleView = (TextView)view.findViewById(R.id.title);
		titleView.setText(title);
		((ImageView)view.findViewById(R.id.imageView1)).setImageResource(icon);

		if (backgroundColor != Color.WHITE) {
			view.setBackgroundColor(backgroundColor);
		}

		if (bold) {
			titleView.setTextAppearance(context, R.style.CardTitleBold);
		}

		if (titleColor != Color.WHITE) {
			((TextView) view.findViewById(R.id.title)).setTextColor(titleColor);
		}

		this.context = context;
		return view;
	}
}
