/*
 * Builds the About screen's cards for AboutFragment and puts them on its card UI. onPreExecute
 * shows the progress bar and clears old cards. doInBackground runs loadCards, which collects the
 * developer, translation and thanks cards and creates the titled stack. onPostExecute passes the
 * always-null result to showCards, which adds the stack, then the cards, and refreshes.
 */
package com.talnodor.snapy.settings;

import android.util.Log;
import android.view.View;

import com.fima.cardsui.objects.Card;
import com.fima.cardsui.objects.CardStack;
import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.TextCard;
import com.talnodor.snapy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class AboutCardsTask extends SettingsTask {

    CardStack aboutCard;
    List items = new ArrayList();

    final AboutFragment fragment;

    AboutCardsTask(AboutFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * A null from any builder just leaves that card out, while an exception is logged and skips
     * the remaining steps.
     */
    protected String loadCards(String... params) {
        try {
            TextCard textCard = fragment.buildDeveloperItem();
            if (textCard != null)
                items.add(textCard);

            textCard = fragment.buildTranslateItem();
            if (textCard != null)
                items.add(textCard);

            textCard = fragment.buildThanksItem();
            if (textCard != null)
                items.add(textCard);

            aboutCard = new CardStack();
            aboutCard.setTitle(AppUtils.getStringOrEmpty(fragment.getActivity(), R.string.settings_about_and_credits));

        } catch (Exception exception) {
            Log.e(AboutFragment.TAG, AboutFragment.TAG);
        }
        return null;
    }

    protected void showCards(String s) {
        // Without an attached activity, the progress bar and card UI are left untouched.
        if (fragment.getActivity() != null) {
            fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);

            fragment.cardUI.addStack(aboutCard);

            for (Card item : (List<Card>) items) {
                fragment.cardUI.addCard(item);
            }

            fragment.cardUI.refresh();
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
        // Clearing first keeps cards from an earlier run off the screen.
        fragment.cardUI.clearCards();
    }
}
