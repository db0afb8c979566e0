/*
 * Builds IconSettingsFragment's cards across the three task steps. onPreExecute shows the progress
 * bar and clears the card view. doInBackground calls the fragment's factories and fills
 * sliderItems, spinnerItems and titleCard. onPostExecute adds the cards in order: an empty spacer
 * stack, the size and opacity sliders, the start-location title stack, then the vertical and
 * horizontal lists. An exception while building is logged under the fragment's tag and loading
 * continues to populateCards.
 */
package com.talnodor.snapy.settings;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fima.cardsui.objects.Card;
import com.fima.cardsui.objects.CardStack;
import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.cards.SliderCard;
import com.talnodor.snapy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class SettingsLoadTask extends SettingsTask {
    final IconSettingsFragment fragment;
    List<Card> sliderItems = new ArrayList<Card>();
    List<Card> spinnerItems = new ArrayList<Card>();
    CardStack titleCard;

    SettingsLoadTask(IconSettingsFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * The cards reach populateCards through this task's fields, not the return value, which is
     * always null.
     */
    protected String loadSettings(String... params) {
        try {
            SliderCard iconSizeItem = fragment.createIconSizeItem();
            if (iconSizeItem != null) {
                sliderItems.add(iconSizeItem);
            }
            SliderCard iconAlphaItem = fragment.createIconAlphaItem();
            if (iconAlphaItem != null) {
                sliderItems.add(iconAlphaItem);
            }
            // Created between the two groups so populateCards can add it as a heading above the
            // alignment lists.
            titleCard = new CardStack();
            titleCard.setTitle(AppUtils.getStringOrEmpty(fragment.getActivity(), R.string.settings_startup_location));
            ListCard verticalAlignItem = fragment.createVerticalAlignItem();
            if (verticalAlignItem != null) {
                spinnerItems.add(verticalAlignItem);
            }
            ListCard horizontalAlignItem = fragment.createHorizontalAlignItem();
            if (horizontalAlignItem != null) {
                spinnerItems.add(horizontalAlignItem);
            }
        } catch (Exception e) {
            Log.e(IconSettingsFragment.TAG, IconSettingsFragment.TAG);
        }
        return null;
    }

    protected void populateCards(String result) {
        Context ctx = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then no cards are added.
        if (ctx != null) {
            fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            //create an empty space at the top
            CardStack dummy = new CardStack();
            dummy.setTitle("");
            fragment.cardUI.addStack(dummy);

            for (Card card : sliderItems) {
                fragment.cardUI.addCard(card);
            }
            fragment.cardUI.addStack(titleCard);
            for (Card card : spinnerItems) {
                fragment.cardUI.addCard(card);
            }

            // The holder's layout is requested here because createIconSizeItem resized it without
            // requesting one.
            fragment.cardUI.refresh();
            fragment.iconHolder.requestLayout();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadSettings((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        populateCards((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so the view is empty and the spinner is showing while the
        // cards are built.
        fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        fragment.cardUI.clearCards();
    }
}
