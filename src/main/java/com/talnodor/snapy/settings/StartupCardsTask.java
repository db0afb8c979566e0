/*
 * Builds the startup-location settings cards for WindowSizeFragment and places them around two
 * stacks. loadCards puts the size slider in headerItems and the vertical and horizontal list cards
 * in footerItems, skipping any null, and creates the titled startup-location stack. onPreExecute
 * shows the progress bar and clears the card UI. onPostExecute passes loadCards' always-null
 * result to showCards.
 */
package com.talnodor.snapy.settings;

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

class StartupCardsTask extends SettingsTask {

    final WindowSizeFragment fragment;
    List headerItems = new ArrayList();
    List footerItems = new ArrayList();
    CardStack startupCard;

    StartupCardsTask(WindowSizeFragment windowSizeFragment) {
        super(windowSizeFragment);
        fragment = windowSizeFragment;
    }

    /**
     * An exception from any builder is logged with the fragment tag and ends the remaining steps,
     * so the cards after it are not created.
     */
    protected String loadCards(String... aString) {
        try {
            SliderCard sliderCard = fragment.buildSizeItem();
            if (sliderCard != null)
                headerItems.add(sliderCard);
            startupCard = new CardStack();
            startupCard.setTitle(AppUtils.getStringOrEmpty(fragment.getActivity(), R.string.settings_startup_location));
            ListCard listCard = fragment.buildVerticalItem();
            if (listCard != null)
                footerItems.add(listCard);
            listCard = fragment.buildHorizontalItem();
            if (listCard != null)
                footerItems.add(listCard);
        } catch (Exception exception) {
            Log.e(WindowSizeFragment.TAG, WindowSizeFragment.TAG);
        }
        return null;
    }

    protected void showCards(String s) {
        // A null getActivity() means the fragment is no longer attached, so nothing is added and the
        // progress bar stays as it is.
        if (fragment.getActivity() != null) {
            fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            // The screen order is an untitled stack, then the header slider, then the titled
            // startup-location stack, then the footer list cards.
            CardStack card = new CardStack();
            card.setTitle("");
            fragment.cardUI.addStack(card);

            for (Card item : (List<Card>) headerItems) {
                fragment.cardUI.addCard(item);
            }

            fragment.cardUI.addStack(startupCard);

            for (Card item : (List<Card>) footerItems) {
                fragment.cardUI.addCard(item);
            }

            fragment.cardUI.refresh();
            // The icon holder is asked to lay out again once the card UI has changed.
            fragment.iconHolder.requestLayout();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadCards((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        showCards((String) object);
    }

    @Override
    protected void onPreExecute() {
        fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // Old cards are removed before each load so the card UI starts empty.
        fragment.cardUI.clearCards();
    }
}
