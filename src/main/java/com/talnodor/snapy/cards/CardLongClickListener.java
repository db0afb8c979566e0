package com.talnodor.snapy.cards;

import android.view.View;

class CardLongClickListener implements View.OnLongClickListener {
	final BaseCard card;

	CardLongClickListener(BaseCard card) {
		this.card = card;
	}

	@Override
	public boolean onLongClick(View view) {
		if (card.longClickListener != null) {
			card.longClickListener.onLongClick(view);
		}
		// Returning false leaves the long press unconsumed, so normal long-click handling still
		// follows.
		return false;
	}
}
