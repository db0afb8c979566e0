package lib.image.view.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the gallery image view library (not served by a registry), written from this
 * project's callers: the ImageView that shows one page of the gallery.
 */
public class GalleryImageView extends ImageView {

    public GalleryImageView(Context context) {
        super(context);
    }
}
