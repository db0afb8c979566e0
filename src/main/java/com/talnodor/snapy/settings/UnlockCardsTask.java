/*
 * Builds the unlock screen's feature cards for UnlockFragment and lists them on its card UI.
 * loadCards collects three TextCards (camera, icon, window) and then two HorizontalListCards
 * (effects, adjusters) in that order, dropping nulls. onPreExecute shows the progress bar and
 * clears the UI, and onPostExecute hands loadCards' always-null result to showCards.
 */
package com.talnodor.snapy.settings;

import android.util.Log;
import android.view.View;

import com.fima.cardsui.objects.Card;
import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.HorizontalListCard;
import com.talnodor.snapy.cards.TextCard;

import java.util.ArrayList;
import java.util.List;

class UnlockCardsTask extends SettingsTask {
    final UnlockFragment fragment;
    /**
     * This raw list holds both TextCard and HorizontalListCard entries and is cast to List<Card>
     * when shown.
     */
    List items = new ArrayList();

    UnlockCardsTask(UnlockFragment unlockFragment) {
        super(unlockFragment);
        fragment = unlockFragment;
    }

    /**
     * A builder that throws stops the later ones, but cards already added still show.
     */
    protected String loadCards(String... params) {
        try {
            TextCard textCard = fragment.buildCameraCard();
            if (textCard != null)
                items.add(textCard);

            textCard = fragment.buildIconCard();
            if (textCard != null)
                items.add(textCard);

            textCard = fragment.buildWindowCard();
            if (textCard != null)
                items.add(textCard);

            HorizontalListCard horizontalListCard = fragment.buildEffectsCard();
            if (horizontalListCard != null)
                items.add(horizontalListCard);

            horizontalListCard = fragment.buildAdjustersCard();
            if (horizontalListCard != null)
                items.add(horizontalListCard);

        } catch (Exception exception) {
            Log.e("TAG_UNLOCK_FRAGMENT", "TAG_UNLOCK_FRAGMENT");
        }
        return null;
    }

    protected void showCards(String s) {
        // A null getActivity() means the fragment is detached; nothing is shown then.
        if (fragment.getActivity() != null) {
            // Unlike the About and startup tasks, no stack is added here, so the cards go straight
            // onto the card UI.
            fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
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
        // Clearing first stops cards from an earlier load from remaining on screen.
        fragment.cardUI.clearCards();
    }
}
