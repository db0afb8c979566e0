/*
 * Backs a photo grid with a list of file paths, held by reference and changed in place by
 * addItems, clearItems and removeItem; each cell is a square view that Picasso loads the photo at
 * that path into, scaled to fit and centre-cropped.
 */
package com.talnodor.snapy.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.talnodor.snapy.views.SquaredImageView;

import java.io.File;
import java.util.List;

/**
 * Grid cells for photo files: each cell is a square image cropped from the photo at that path.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> paths;

    public GalleryAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void addItems(List<String> items) {
        paths.addAll(items);
    }

    public void clearItems() {
        paths.clear();
    }

    public void removeItem(int position) {
        // Removes by index (the int overload), so every later path moves down one position.
        paths.remove(position);
    }

    /**
     * The photo as a file URI string: Uri.parse(..).getPath() gives the file path back.
     */
    public String getItemPath(int position) {
        return Uri.fromFile(new File(paths.get(position))).toString();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquaredImageView view = (SquaredImageView) convertView;
        if (view == null) {
            view = new SquaredImageView(context);
        }
        // fit() waits until the view is measured; centerCrop fills the square without distortion.
        Picasso.with(context).load(new File(paths.get(position))).fit().centerCrop().into(view);
        return view;
    }
}
