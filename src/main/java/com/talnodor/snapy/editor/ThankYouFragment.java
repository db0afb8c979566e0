/*
 * Fragment that shows the thank-you layout and also exposes a constant uri for this page.
 */
package com.talnodor.snapy.editor;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodor.snapy.R;

public class ThankYouFragment extends Fragment {

    public static final Uri THANK_YOU_URI = new Uri.Builder().scheme("settings").authority("thankyou").build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_thankyou, container, false);
    }
}
