package com.fima.cardsui.objects;

/**
 * Stand-in for the cards UI library's section (not served by a registry), written from this
 * project's callers: a title that CardUI shows between cards.
 */
public class CardStack {
    private String title;

    public CardStack() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title set with setTitle(String), or null before that.
     */
    public String getTitle() {
        return title;
    }
}
