/*
 * Base for the editor's horizontal effect strips. onCreateView inflates the layout, asks the
 * subclass for its items, binds them through a FilterAdapter to an HListView, and only then asks
 * the subclass for a listener. A tap takes the item at the tapped position from the same list
 * given to the adapter and passes it to that listener.
 */
package com.talnodor.snapy.filters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodor.snapy.R;
import com.talnodor.snapy.adapters.FilterAdapter;
import com.talnodor.snapy.filters2.FilterItem;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public abstract class FilterListFragment extends Fragment implements AdapterView.OnItemClickListener {
    HListView listView;
    FilterAdapter adapter;

    View rootView;
    List items;
    FilterSelectListener listener;

    abstract List buildItems();

    private void setupList() {
        listView = (HListView) rootView.findViewById(R.id.hListView1);
        // The list is kept in a field so onItemClick can map a position back to the exact object
        // the adapter displays.
        items = buildItems();

        adapter = new FilterAdapter(getActivity(), R.layout.item_filter, items);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflates the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_filterlist, container,
                false);
        
        setupList();
        
        // This runs after the list is set up, and the result may be null when the activity or its
        // controller is missing.
        listener = findListener();
        
        return rootView;
    }

    abstract FilterSelectListener findListener();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A null listener means taps are silently ignored rather than raising an exception.
        if (listener != null)
            listener.onFilterSelected((FilterItem)items.get(position));
    }
}
