package com.fima.cardsui.objects;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the cards UI library's card (not served by a registry), written from this
 * project's callers: a card has a title and an icon, builds its own view in
 * getCardContent(Context), and CardUI sets the card's click listener on that view.
 */
public abstract class Card {
    /** The card's title. */
    protected String title;
    /** The card's icon, a drawable resource id. */
    protected int icon;
    private View.OnClickListener clickListener;

    public Card(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Builds the card's view; CardUI calls it each time it shows the card.
     */
    public abstract View getCardContent(Context context);

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The listener CardUI sets on the card's view, or null when none was set.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
