package com.talnodor.snapy.activities;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the settings pages of the sliding panel: each row shows a page's title and stands for
 * the page's URI.
 */
class SettingsUriAdapter
        extends BaseAdapter {

    private final Context context;

    /**
     * Page URIs, in list order.
     */
    private final Uri[] uris;

    /**
     * String ids of the page titles, one for each URI.
     */
    private final int[] titleIds;

    /**
     * Constructor.
     *
     * @param context Context for inflating rows and reading titles.
     * @param uris Page URIs, in list order.
     * @param titleIds String ids of the page titles, one for each URI.
     */
    SettingsUriAdapter(Context context, Uri[] uris, int[] titleIds) {
        this.context = context;
        this.uris = uris;
        this.titleIds = titleIds;
    }

    /**
     * The URI of the page at the given position.
     */
    Uri getItemUri(int position) {
        return uris[position];
    }

    @Override
    public int getCount() {
        return uris.length;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(titleIds[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain one-line text items; a recycled row only gets its text replaced.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        row.setText(titleIds[position]);
        return row;
    }
}
