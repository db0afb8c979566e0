package com.fima.cardsui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.fima.cardsui.objects.CardStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cards UI library's card view (not served by a registry), written from this
 * project's callers: a vertically scrolling list of sections and cards. Items are appended with
 * addCard(Card) and addStack(CardStack), shown with refresh() and cleared with clearCards().
 */
public class CardUI extends ScrollView {
    private final LinearLayout container;
    private final List<Object> items = new ArrayList<Object>();

    public CardUI(Context context) {
        this(context, null);
    }

    public CardUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does nothing: cards here are never swiped away.
     */
    public void setSwipeable(boolean swipeable) {
    }

    /**
     * Appends a card; a null card is left out. It shows on the next refresh().
     */
    public void addCard(Card card) {
        if (card != null) {
            items.add(card);
        }
    }

    /**
     * Appends a section; a null section is left out. It shows on the next refresh().
     */
    public void addStack(CardStack section) {
        if (section != null) {
            items.add(section);
        }
    }

    /**
     * Shows every appended item in order, in place of what was shown before: a section as a
     * TextView with its title, a card as the view its getCardContent(Context) builds, with the
     * card's click listener set on that view. Each takes the list's full width.
     */
    public void refresh() {
        container.removeAllViews();
        for (Object item : items) {
            if (item instanceof CardStack) {
                TextView title = new TextView(getContext());
                title.setText(((CardStack) item).getTitle());
                container.addView(title, rowParams());
            } else {
                Card card = (Card) item;
                View view = card.getCardContent(getContext());
                if (card.getClickListener() != null) {
                    view.setOnClickListener(card.getClickListener());
                }
                container.addView(view, rowParams());
            }
        }
    }

    private LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes every appended item and the views that show them.
     */
    public void clearCards() {
        items.clear();
        container.removeAllViews();
    }
}
