package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the horizontal list library's AdapterView (not served by a registry), written from
 * this project's callers: a view that shows an adapter's items and tells an OnItemClickListener
 * which item was tapped.
 *
 * @param <T> the adapter type
 */
public abstract class AdapterView<T extends Adapter> extends FrameLayout {

    /**
     * Told when an item of the list is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Tells the listener that the item at position, shown by view, was tapped.
     *
     * @return true when a listener was told
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
