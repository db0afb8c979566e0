package com.fima.cardsui.a;

/**
 * Stand-in for the cards UI library's section (not served by a registry), written from this
 * project's callers: a title that CardUI shows between cards.
 */
public class d {
    private String title;

    public d() {
    }

    public void a(String title) {
        this.title = title;
    }

    /**
     * The title set with a(String), or null before that.
     */
    public String getTitle() {
        return title;
    }
}
