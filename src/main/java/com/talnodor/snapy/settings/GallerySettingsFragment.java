/*
 * Gallery screen that shows stored photos in a grid and lets the user delete a selection. onResume
 * starts a GalleryLoader that refills the shared adapter. A tap opens GalleryActivity at the
 * tapped position, while a long press enters a multi-choice action mode whose title counts the
 * checked items and whose delete action removes the checked files.
 */
package com.talnodor.snapy.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.GalleryActivity;
import com.talnodor.snapy.adapters.GalleryAdapter;
import com.talnodor.snapy.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GallerySettingsFragment extends Fragment implements AbsListView.MultiChoiceModeListener, AdapterView.OnItemClickListener {

	public static final String TAG = GallerySettingsFragment.class.getSimpleName();
    public static final Uri GALLERY_URI = new Uri.Builder().scheme("settings").authority("gallery").build();

    private GalleryAdapter adapter;
	private GridView gridView;
	private View rootView;
	
	public GallerySettingsFragment() {
		
	}
	
	private void setupGrid() {
		gridView = (GridView) rootView.findViewById(R.id.grid_view);
		gridView.setAdapter(getAdapter());
		gridView.setOnItemClickListener(this);
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(this);
	}
	
	/**
	 * Created on first use with an empty list; both setupGrid and GalleryLoader reach the same
	 * adapter through this method.
	 */
	final GalleryAdapter getAdapter() {
		if (adapter == null) {
            adapter = new GalleryAdapter(getActivity(), new ArrayList<String>());
        }
		return adapter;
	}
	
	/**
	 * Relies on the adapter created in setupGrid and on the grid's checked positions.
	 */
	private void deleteSelectedItems() {
		SparseBooleanArray items = gridView.getCheckedItemPositions();
		List<Integer> sortedPos = new ArrayList<Integer>(items.size());
		Log.i("Snapy_Gallery", "deleting: " + items.size());
		for(int i=0; i<items.size(); i++) {
			// The checked-position array can hold unchecked entries with value false, so only true
			// entries are collected.
			if(items.valueAt(i)) sortedPos.add(items.keyAt(i));
		}
		
		Collections.sort(sortedPos);
		
		// Removing from the highest position down keeps lower positions valid: with items 1 and 3
		// checked, removing 1 first would shift the old item 3 to position 2.
		for(int i=sortedPos.size()-1; i>=0; i--) {
			int pos = sortedPos.get(i);
			Log.d("Snapy_Gallery", "Deleting item at: " + pos);
			// The stored path is parsed as a Uri and only its path part is used to locate the
			// file.
			Uri target = Uri.parse(adapter.getItemPath(pos));
			boolean deleted = (new File(target.getPath())).delete();
			// The item stays in the grid when the file could not be deleted.
			if(deleted) adapter.removeItem(pos);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.settings_gallery, container, false);
		setupGrid();	
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
        // A new loader runs on each resume, as an AsyncTask runs only once.
        if(isAdded()) new GalleryLoader(this).execute(new String[]{""});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.action_delete:
				deleteSelectedItems();
				// Finishing the mode closes the action bar after deletion; only the delete action
				// is reported as handled.
				mode.finish();
				result = true;
				break;
		}
		
		return result;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.settings_gallery, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		// Called for each check or uncheck, so the title shows the current total.
		mode.setTitle(AppUtils.getString(getActivity(),R.string.settings_selected_items) + " " + gridView.getCheckedItemCount());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		// GalleryActivity receives the grid position under CURRENT_ITEM.
		intent.putExtra("CURRENT_ITEM", position);
		this.startActivity(intent);
	}	
}
