/*
 * Adapts a list of FilterItems to rows of the layout given at construction, reusing recycled rows
 * and filling each with the item's thumbnail and display name.
 */
package com.talnodor.snapy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.filters2.FilterItem;

import java.util.List;

/**
 * Shows FilterItems in the list's order, each in the given layout: its thumbnail in R.id.image and
 * its name in R.id.title.
 */
public class FilterAdapter extends ArrayAdapter<FilterItem> {
    private final int layoutId;

    /**
     * The raw List is handed straight to ArrayAdapter, so its elements must be FilterItems or
     * getView fails on the cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FilterAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without attaching, since the list view adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        FilterItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(item.getThumbRes());
        ((TextView) view.findViewById(R.id.title)).setText(item.getName(getContext()));
        return view;
    }
}
