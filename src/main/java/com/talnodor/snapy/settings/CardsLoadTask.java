package com.talnodor.snapy.settings;

import android.util.Log;
import android.view.View;

import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.LinkCard;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the main settings cards off the UI thread and adds them in section order once loading is
 * done.
 */
class CardsLoadTask extends SettingsTask {

    CardsLoadTask(MainSettingsFragment fragment) {
        super(fragment);
        this.host = fragment;
    }

    final MainSettingsFragment host;
    /**
     * One list per section, and each keeps its items in insertion order.
     */
    List<com.fima.cardsui.a.b> infoCards = new ArrayList<com.fima.cardsui.a.b>();
    List<com.fima.cardsui.a.b> helpCards = new ArrayList<com.fima.cardsui.a.b>();
    List<com.fima.cardsui.a.b> socialCards = new ArrayList<com.fima.cardsui.a.b>();
    List<com.fima.cardsui.a.b> loveCards = new ArrayList<com.fima.cardsui.a.b>();

    com.fima.cardsui.a.d workingModeCard, helpCard, socialCard, loveCard;

    /**
     * Each create call can return null, and such items are just left out of their section.
     */
    protected String loadInBackground(String... params) {
        try {
            ListCard modeItem = host.createModeItem();
            if (modeItem != null)
                infoCards.add(modeItem);

            workingModeCard = new com.fima.cardsui.a.d();
            workingModeCard.a(AppUtils.getString(host.getActivity(), R.string.settings_main_working_mode));

            helpCard = new com.fima.cardsui.a.d();
            helpCard.a(AppUtils.getString(host.getActivity(), R.string.settings_main_help));

            LinkCard tutorialItem = host.createTutorialItem();
            if (tutorialItem != null)
                helpCards.add(tutorialItem);

            LinkCard promoItem = host.createVideoItem();
            if (promoItem != null)
                helpCards.add(promoItem);

            socialCard = new com.fima.cardsui.a.d();
            socialCard.a(AppUtils.getString(host.getActivity(), R.string.settings_main_social));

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

            loveCard = new com.fima.cardsui.a.d();
            loveCard.a(AppUtils.getString(host.getActivity(), R.string.settings_main_love));

            LinkCard coffeeItem = host.createCoffeeItem();
            if (coffeeItem != null)
                loveCards.add(coffeeItem);
        } catch (Exception ex) {
            Log.e(MainSettingsFragment.TAG, MainSettingsFragment.TAG, ex);
        }

        return null;
    }

    /**
     * Runs on the UI thread and skips everything once the fragment is detached.
     */
    protected void showCards(String result) {
        if (host.getActivity() == null) return;

        final View progress = host.rootView.findViewById(R.id.progress_bar);
        progress.setVisibility(View.GONE);

        host.cardUI.a(workingModeCard);
        for (com.fima.cardsui.a.b card : infoCards) {
            host.cardUI.a(card);
        }
        host.cardUI.a(helpCard);
        for (com.fima.cardsui.a.b card : helpCards) {
            host.cardUI.a(card);
        }
        host.cardUI.a(socialCard);
        for (com.fima.cardsui.a.b card : socialCards) {
            host.cardUI.a(card);
        }
        // The love section, holding the coffee card, is shown only when the app is unlocked.
        if (AppUtils.isUnlocked(host.getActivity())) {
            host.cardUI.a(loveCard);
            for (com.fima.cardsui.a.b card : loveCards) {
                host.cardUI.a(card);
            }
        }

        // Called once after all cards are added, so the display is refreshed a single time.
        host.cardUI.a();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCards((String) result);
    }

    @Override
    protected void onPreExecute() {
        host.rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        host.cardUI.b();
    }
}
