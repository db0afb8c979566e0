package com.talnodor.snapy.editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.ActivityCallback;
import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.views.SafeViewPager;

import java.io.File;

/**
 * Gallery fragment that pages through the saved images.
 */
public class GalleryFragment extends Fragment implements ActivityCallback {
    private ViewPager pager;
    private ImagePagerAdapter adapter;

    /**
     * Sets up the view pager and its adapter, opened on the requested page.
     */
    private void setUpPager() {
        // A SafeViewPager is used as the whole fragment view, so onCreateView returns it directly.
        pager = new SafeViewPager(getActivity());
        // create pager adapter
        adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);

        // the position of the currently opened photo; a missing one means the first page
        int pos = getArguments().getInt("CURRENT_ITEM", 0);
        // Only an index past the end is reset to 0; for example, position 5 with 3 images opens
        // page 0.
        if (pos >= adapter.getCount()) pos = 0;
        pager.setCurrentItem(pos);
    }

    private void shareCurrentImage() {
        int currPos = pager.getCurrentItem();
        // The page index maps straight into the adapter's path list, so it must match the adapter
        // currently set on the pager.
        Uri imageUri = Uri.fromFile(new File(adapter.imagePaths.get(currPos)));
        AppUtils.shareImage(getActivity(), imageUri, "Snaped with #Snapy\n");
    }

    private void confirmDelete() {
        new AlertDialog.Builder(getActivity())
                .setTitle(AppUtils.getStringOrEmpty(getActivity(),
                        R.string.gallery_delete_image_title))
                .setMessage(AppUtils.getStringOrEmpty(getActivity(),
                        R.string.gallery_delete_image_desc))
                .setCancelable(true)
                .setPositiveButton(AppUtils.getStringOrEmpty(getActivity(),
                                R.string.common_yes),
                        new ConfirmDeleteListener(this))
                .setNegativeButton(AppUtils.getStringOrEmpty(getActivity(),
                                R.string.common_no),
                        new CancelDialogListener(this))
                .create().show();
    }

    final void deleteCurrentImage() {
        int currPos = pager.getCurrentItem();
        // Pages are only refreshed when the file delete succeeds; a failed delete leaves
        // everything as it was.
        if (new File(adapter.imagePaths.get(currPos)).delete()) {
            // delete succeeded, refresh pager
            refreshPages(currPos);

            Toast.makeText(getActivity(), AppUtils.getStringOrEmpty(getActivity(),
                    R.string.gallery_image_deleted), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true); // adds to options menu
        setUpPager();

        return pager;
    }

    /**
     * Rebuilds the pages and moves to the given position. If all images are gone, the container
     * activity will be finished.
     */
    public void refreshPages(int position) {
        // A new adapter lists the photo directory again, so deleted files drop out of the pages.
        adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        // if no more images, finish immediately
        if (adapter.getCount() == 0) {
            // With no images left the activity finishes and a toast says so; the return stops the
            // position logic.
            getActivity().finish();
            Toast.makeText(getActivity(), AppUtils.getStringOrEmpty(getActivity(),
                    R.string.gallery_no_images), Toast.LENGTH_SHORT).show();
            return;
        }
        // if current position is past the last page, step back to the last page
        if (position >= adapter.getCount()) position = adapter.getCount() - 1;
        pager.setCurrentItem(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_gallery, menu);
    }

    /**
     * Home finishes the activity; delete asks for confirmation first; other items are passed to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_delete:
                confirmDelete();
                break;
            case R.id.action_share:
                shareCurrentImage();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * Opens the current image in the editor.
     */
    @Override
    public void onCompleted() {
        // Opens the current page's file in EditActivity, passing its path under the "data" extra.
        int currPos = pager.getCurrentItem();
        String imagePath = adapter.imagePaths.get(currPos);
        // open the current image for editing
        Intent i = new Intent(getActivity(), EditActivity.class);
        i.putExtra("data", imagePath);
        startActivity(i);
    }
}
