/*
 * Builds the About page of the settings screen as three read-only text cards: developer,
 * translation help and credits. Loading is delegated to the AboutCardsTask returned from
 * createLoaderTask, and the build methods need an attached activity for string lookups. Each card
 * body is an HTML string that mixes localized strings with fixed links. openWebsite launches a
 * browser intent and falls back to a toast when nothing can handle it.
 */
package com.talnodor.snapy.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.appbrain.f_2;
import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.TextCard;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.utils.billing.EditSettings;

public class AboutFragment extends BaseSettingsFragment {

    /**
     * The simple class name serves as the tag for this fragment.
     */
    public static final String TAG = AboutFragment.class.getSimpleName();

    /**
     * Identifier of this page, built as a URI with scheme "settings" and authority "about".
     */
    public static final Uri ABOUT_URI = new Uri.Builder().scheme("settings")
            .authority("about").build();

    EditSettings settings;

    /**
     * The settings object is injected by the caller rather than built here; this class only stores
     * it.
     */
    public void setSettings(EditSettings settings) {
        this.settings = settings;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_about;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected SettingsTask createLoaderTask() {
        return new AboutCardsTask(this);
    }

    /**
     * Builds the developer card; the card is disabled, and its click handler opens the website.
     */
    final TextCard buildDeveloperItem() {
        f_2.a(getActivity());

        TextCard dev = new TextCard("AcmeStudio", R.drawable.ic_talnodor,
                "Developed & designed by:<br><a href=\"http://www.acmestudio.example\"><b>AcmeStudio (2013)</b></a><br>© All right reserved.<br><br><a href=\"https://play.google.com/store/apps/developer?id=AcmeStudio\">Check out more of our apps HERE</a>");
        // The card is disabled, so its body is shown as static content, and the link handling is
        // left to the listener set below.
        dev.setEnabled(false);
        dev.setClickListener(new AboutButtonListener(this));

        return dev;
    }

    /**
     * Opens the studio site in whatever app handles ACTION_VIEW for an http URI.
     */
    final void openWebsite() {
        try {
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.acmestudio.example"));
            startActivity(browse);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No application can handle this request, Please install a webbrowser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    final TextCard buildTranslateItem() {
        // The body alternates localized lines with br tags; only the first line is bold and only
        // the last phrase is the link.
        String message = "<b>"+ 
                AppUtils.getString(getActivity(), R.string.settings_about_translate_needyou) + "</b><br>" +
                AppUtils.getString(getActivity(), R.string.settings_about_translate_to_your_lang) + "<br>" + 
                AppUtils.getString(getActivity(), R.string.settings_about_translate_online_tool) + "<br>" + 
                "<a href=\"https://applokaligo.appspot.com/app/#/projects/4516001\">" + 
                AppUtils.getString(getActivity(), R.string.settings_about_translate_join_here) + 
                "</a>";

        TextCard translate = new TextCard(AppUtils.getString(getActivity(), R.string.settings_about_translate_title), R.drawable.ic_action_globe,
                message);
        // It is disabled like the other About cards, so the card itself is not a tap target.
        translate.setEnabled(false);
        return translate;
    }

    final TextCard buildThanksItem() {
        // A fixed credits body that lists the libraries used, their license and the translators,
        // with each library name linked.
        String message = "<b>" + AppUtils.getString(getActivity(), R.string.settings_about_thanks_following) + "</b><br><br>" +
                "<b>" + AppUtils.getString(getActivity(), R.string.settings_about_thanks_libraries) + "</b><br>" +
                "<a href=\"https://github.com/alexmorgan/StandOut\">StandOut by Alex Morgan</a> <br>" +
                "<a href=\"https://github.com/samcarter/ActionsContentView\">Action Content View by Sam Carter</a> <br>" +
                "<a href=\"http://jordanlee.example/cardsui-view-library/\">Cards Ui by Jordan Lee</a> <br>" +
                "<a href=\"https://github.com/CyberAgent/android-gpuimage\">GpuImage by CyberAgent</a> <br>" + 
                "<a href=\"https://github.com/taylorreed/HorizontalVariableListView\">Horizontal ListView by Taylor Reed</a>" +
                "<a href=\"https://github.com/umano/AndroidSlidingUpPanel\">Sliding Up Panel by Umano</a> <br><br>" + 
                "</a><a href=\"http://www.apache.org/licenses/LICENSE-2.0\">All Libraries used under the Apache License 2.0</a><br><br>" +
                "<b>Translators:</b><br>" + 
                "Russian - nightowl<br>" +
                "Brazilian Portuguese - bluefox<br>" +
                "Spanish - Chris Bell<br>";

        TextCard thanks = new TextCard(AppUtils.getString(getActivity(), R.string.settings_about_thanks_title), R.drawable.ic_action_emo_wink, 
                message);
        // The credits card is disabled in the same way, leaving it as display-only content.
        thanks.setEnabled(false);
        return thanks;
    }
}
