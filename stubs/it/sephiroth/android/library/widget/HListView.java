package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the horizontal list library's HListView (not served by a registry), written from
 * this project's callers: a horizontally scrolling row of the adapter's item views. A tap on item
 * i calls onItemClick(this, view, i, adapter.getItemId(i)).
 */
public class HListView extends AdapterView<ListAdapter> implements View.OnClickListener {
    private final LinearLayout row;
    private ListAdapter adapter;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows one view per adapter item, in the adapter's order, in place of what was shown before.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(this);
            row.addView(item);
        }
    }

    /**
     * Does nothing: this row draws no dividers.
     */
    public void setHeaderDividersEnabled(boolean enabled) {
    }

    /**
     * Does nothing: this row draws no dividers.
     */
    public void setFooterDividersEnabled(boolean enabled) {
    }

    /**
     * A tap on an item view: its position is its place in the row.
     */
    @Override
    public void onClick(View view) {
        int position = row.indexOfChild(view);
        performItemClick(view, position, adapter.getItemId(position));
    }
}
