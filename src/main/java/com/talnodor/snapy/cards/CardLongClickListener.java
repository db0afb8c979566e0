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
		// A set listener consumes the long press, so no click follows on release; without one,
		// normal long-click handling still follows.
		return card.longClickListener != null;
	}
}
