package com.imaging.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the image loader library (not served by a registry), written from this project's
 * callers: it hands image loading on to Picasso.
 */
public class ImageLoader {

    /**
     * The Picasso instance that loads images for this context's app.
     */
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
