/*
 * Supplies the gallery's view pager with one image page per photo path. The path list is read from
 * the camera's photo directory once, when the adapter is built, so a new adapter is needed to see
 * deleted files. Each page is an ImageView whose picture Picasso loads from the file, and that
 * view is also the key the pager checks in isViewFromObject and removes in destroyItem.
 */
package com.talnodor.snapy.editor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talnodor.snapy.R;
import com.talnodor.snapy.camera.CameraController;

import java.io.File;
import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    final GalleryFragment gallery;

    /**
     * Filled at construction; every position used by the adapter indexes this list, and getCount
     * is its size.
     */
    protected List<String> imagePaths = CameraController.listPhotos(CameraController.getPhotoDirectory());

    ImagePagerAdapter(GalleryFragment gallery) {
        this.gallery = gallery;
    }

    /**
     * Returns the number of pages to display.
     */
    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View createPageView(ViewGroup container, int position) {

        // show image
        ImageView imageView = new ImageView(container.getContext());
        try {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            Picasso.with(gallery.getActivity())
                    .load(new File(imagePaths.get(position)).toURI().toString())
                    .fit().placeholder(R.drawable.placeholder).error(R.drawable.error)
                    .centerInside().into(imageView);
            // The view fills the container.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            // On any failure the view is not kept, so null is returned as the page key.
            imageView = null;
        }
        return imageView;
    }
}
