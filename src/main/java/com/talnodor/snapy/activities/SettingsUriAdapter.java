package com.talnodor.snapy.activities;

import android.content.Context;
import android.net.Uri;
import android.widget.ArrayAdapter;

/**
 * Lists the settings pages of the sliding panel: each row shows a page's title and stands for
 * the page's URI.
 */
class SettingsUriAdapter
        extends ArrayAdapter<String> {

    /**
     * Page URIs, in list order.
     */
    private final Uri[] uris;

    /**
     * Constructor.
     *
     * @param context Context for inflating rows.
     * @param uris Page URIs, in list order.
     * @param titles Page titles, one for each URI.
     */
    SettingsUriAdapter(Context context, Uri[] uris, String[] titles) {
        super(context, android.R.layout.simple_list_item_1, titles);
        this.uris = uris;
    }

    /**
     * The URI of the page at the given position.
     */
    Uri getItemUri(int position) {
        return uris[position];
    }
}
