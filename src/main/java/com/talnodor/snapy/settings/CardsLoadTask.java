/*
 * Loads the main settings page in the background and then shows it as four titled card stacks.
 * doInBackground asks the host fragment for each card, skips any that come back null, and sorts
 * them into info, help, social and support lists. onPreExecute first shows the progress bar and
 * clears existing cards, which keeps a rerun from duplicating cards. onPostExecute hides the bar
 * and adds each stack followed by its cards; the support stack is added only when the app is
 * unlocked.
 */
package com.talnodor.snapy.settings;

import android.util.Log;
import android.view.View;

import com.fima.cardsui.objects.Card;
import com.fima.cardsui.objects.CardStack;
import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.LinkCard;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class CardsLoadTask extends SettingsTask {

    CardsLoadTask(MainSettingsFragment fragment) {
        super(fragment);
        // The host is kept with its concrete type so the task can call the fragment's card factory
        // methods and reach its rootView and cardUI.
        this.host = fragment;
    }

    final MainSettingsFragment host;
    /**
     * These lists are filled on the background thread and read only in showCards, after
     * onPostExecute hands control back to the UI thread.
     */
    List<Card> infoCards = new ArrayList<Card>();
    List<Card> helpCards = new ArrayList<Card>();
    List<Card> socialCards = new ArrayList<Card>();
    List<Card> loveCards = new ArrayList<Card>();

    CardStack workingModeCard, helpCard, socialCard, loveCard;

    protected String loadInBackground(String... params) {
        try {
            // Each factory may return null, and a null card is simply left out of its group.
            ListCard modeItem = host.createModeItem();
            if (modeItem != null)
                infoCards.add(modeItem);

            // This stack only serves as the header above the cards in infoCards, and the same
            // applies to the other stacks below.
            workingModeCard = new CardStack();
            workingModeCard.setTitle(AppUtils.getString(host.getActivity(), R.string.settings_main_working_mode));

            helpCard = new CardStack();
            helpCard.setTitle(AppUtils.getString(host.getActivity(), R.string.settings_main_help));

            LinkCard tutorialItem = host.createTutorialItem();
            if (tutorialItem != null)
                helpCards.add(tutorialItem);

            LinkCard promoItem = host.createVideoItem();
            if (promoItem != null)
                helpCards.add(promoItem);

            socialCard = new CardStack();
            socialCard.setTitle(AppUtils.getString(host.getActivity(), R.string.settings_main_social));

            LinkCard facebookItem = host.createLikeItem();
            if (facebookItem != null)
                socialCards.add(facebookItem);

            LinkCard twitterItem = host.createFollowItem();
            if (twitterItem != null)
                socialCards.add(twitterItem);

            LinkCard contactItem = host.createContactItem();
            if (contactItem != null)
                socialCards.add(contactItem);

            LinkCard rateItem = host.createRateItem();
            if (rateItem != null)
                socialCards.add(rateItem);

            LinkCard feedbackItem = host.createVoiceItem();
            if (feedbackItem != null)
                socialCards.add(feedbackItem);

            loveCard = new CardStack();
            loveCard.setTitle(AppUtils.getString(host.getActivity(), R.string.settings_main_love));

            LinkCard coffeeItem = host.createCoffeeItem();
            if (coffeeItem != null)
                loveCards.add(coffeeItem);
        } catch (Exception ex) {
            Log.e(MainSettingsFragment.TAG, MainSettingsFragment.TAG, ex);
        }

        // There is no real result; the cards travel through the fields, and showCards ignores its
        // argument.
        return null;
    }

    protected void showCards(String result) {
        // The activity may be gone by the time the task finishes, and touching views would then
        // fail, so the method returns early.
        if (host.getActivity() == null) return;

        host.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        host.cardUI.addStack(workingModeCard);
        for (Card card : infoCards) {
            host.cardUI.addCard(card);
        }
        host.cardUI.addStack(helpCard);
        for (Card card : helpCards) {
            host.cardUI.addCard(card);
        }
        host.cardUI.addStack(socialCard);
        for (Card card : socialCards) {
            host.cardUI.addCard(card);
        }
        // The support group is hidden entirely unless the app reports itself as unlocked, even
        // though its cards were built.
        if (AppUtils.isUnlocked(host.getActivity())) {
            host.cardUI.addStack(loveCard);
            for (Card card : loveCards) {
                host.cardUI.addCard(card);
            }
        }

        // Calls refresh once, after all stacks and cards have been added.
        host.cardUI.refresh();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Casts the varargs to String[] for the typed helper.
        return loadInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCards((String) result);
    }

    @Override
    protected void onPreExecute() {
        host.rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // Clears cards before loading, so repeated runs start from an empty card view.
        host.cardUI.clearCards();
    }
}
