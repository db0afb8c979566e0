/*
 * Toggles a card's content on header click, following its expanded flag; disabled cards stay
 * expanded.
 */
package com.talnodor.snapy.cards;

import android.view.View;

class CardClickListener implements View.OnClickListener {
	final BaseCard card;

	CardClickListener(BaseCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View view) {
		if (card.expanded) {
			card.collapse();
		}
		else {
			card.expand();
		}
	}
}
