/*
 * Main settings screen. createLoaderTask hands this fragment to CardsLoadTask, and the
 * create...Item methods build its cards, each with a title, an icon and a click listener. The mode
 * card restores the stored SNAPY_MODE and passes picks to ModeItemClickListener. That listener
 * shares the initializing flag with this class so it can tell the restore-time selection apart
 * from a user choice. openUrl, sendFeedbackEmail and openTutorial are package-visible helpers for
 * the link listeners; the tutorial listener calls openTutorial with true.
 */
package com.talnodor.snapy.settings;

import android.content.Intent;
import android.net.Uri;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.TutorialActivity;
import com.talnodor.snapy.cards.LinkCard;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.Defaults;
import com.talnodor.snapy.utils.billing.PromoCallback;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsFragment extends BaseSettingsFragment {
    public static final String TAG = MainSettingsFragment.class.getSimpleName();
    public static final Uri MAIN_URI = new Uri.Builder().scheme("settings").authority("main").build();
    /**
     * Null until setPresenter is called.
     */
    PromoCallback presenter;
    /**
     * Set true each time the mode card is made, so the list's first selection callback, fired while
     * restoring the stored mode, doesn't start windows, show dialogs or send tracking.
     * ModeItemClickListener clears it after the first callback.
     */
    boolean initializing = true;

    /**
     * The list order (floating, notification, off) must match the AppMode ordinals. The stored
     * SNAPY_MODE is both the selected position here and the ordinal that ModeItemClickListener
     * compares against.
     */
    final ListCard createModeItem() {
        ListCard item = null;
        List<String> spinnerItems = new ArrayList<>();
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_mode_floating));
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_mode_notif));
        spinnerItems.add(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_mode_off));

        if (spinnerItems != null) {
            item = new ListCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_mode_title),
                    R.drawable.ic_action_io, spinnerItems.toArray(new String[spinnerItems.size()]),
                    AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_mode_extra) );
            // Reset on every build, so a rebuilt mode card again treats its first callback as a
            // restore even after an earlier user choice cleared the flag.
            initializing = true;
            item.setSelectedPosition(getPrefs().getInt("SNAPY_MODE", Defaults.defaultMode.ordinal()));
            item.setItemClickListener(new ModeItemClickListener(this));
        }
        return item;
    }

    final LinkCard createTutorialItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_tutorial),
                R.drawable.ic_action_help);
        item.setClickListener(new TutorialClickListener(this));
        return item;
    }

    final LinkCard createVideoItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_video),
                R.drawable.ic_action_youtube);
        item.setClickListener(new PromoVideoClickListener(this));
        return item;
    }

    /**
     * The like, follow, contact, rate, voice and coffee cards share one look: a gray6 title on a
     * colored background, each with its own color and listener.
     */
    final LinkCard createLikeItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_like),
                R.drawable.ic_action_like);
        item.setTitleColor(getResources().getColor(R.color.gray6));
        item.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        item.setClickListener(new FacebookClickListener(this));
        return item;
    }

    final LinkCard createFollowItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_follow),
                R.drawable.ic_action_twitter);
        item.setTitleColor(getResources().getColor(R.color.gray6));
        item.setBackgroundColor(getResources().getColor(R.color.light_blue));
        item.setClickListener(new TwitterClickListener(this));
        return item;
    }

    final LinkCard createContactItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_contact),
                R.drawable.ic_action_gmail);
        item.setTitleColor(getResources().getColor(R.color.gray6));
        item.setBackgroundColor(getResources().getColor(R.color.light_red));
        item.setClickListener(new ContactClickListener(this));
        return item;
    }

    final LinkCard createRateItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_rate),
                R.drawable.ic_action_google_play);
        item.setTitleColor(getResources().getColor(R.color.gray6));
        item.setBackgroundColor(getResources().getColor(R.color.light_green));
        item.setClickListener(new RateClickListener(this));
        return item;
    }

    final LinkCard createVoiceItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_uservoice),
                R.drawable.ic_action_users);
        item.setTitleColor(getResources().getColor(R.color.gray6));
        item.setBackgroundColor(getResources().getColor(R.color.dark_orange));
        item.setClickListener(new UserVoiceClickListener(this));
        return item;
    }

    final LinkCard createCoffeeItem() {
        LinkCard item = new LinkCard(AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_coffee),
                R.drawable.ic_action_google_play);
        item.setTitleColor(getResources().getColor(R.color.gray6));
        item.setBackgroundColor(getResources().getColor(R.color.dark_purple));
        item.setClickListener(new CoffeeClickListener(this));
        return item;
    }

    /**
     * Hands the URL to any activity that handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the choice to email apps. setData clears the type
     * set just before it, so the intent is matched only by its mailto: URI.
     */
    void sendFeedbackEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, "[Feedback] Snapy");

        intent.setData(Uri.parse("mailto:" + email));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser title reuses the contact card's label.
        startActivity(Intent.createChooser(intent, AppUtils.getStringOrEmpty(getActivity(), R.string.settings_main_contact)));
    }

    /**
     * overridePendingTransition has to follow startActivity directly to take effect. When finish
     * is true, the current activity is closed as well, so going back does not return to it.
     */
    void openTutorial(boolean finish) {
        Intent tutorialIntent = new Intent(getActivity(), TutorialActivity.class);
        getActivity().startActivity(tutorialIntent);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        if (finish) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_main;
    }

    @Override
    protected SettingsTask createLoaderTask() {
        return new CardsLoadTask(this);
    }

    @Override
    protected void setupViews() {

    }

    public void setPresenter(PromoCallback presenter) {
        this.presenter = presenter;
    }
}
