/*
 * Tutorial page fragment: it inflates the tutorial_ohyeah layout and returns it unattached,
 * leaving the container to the fragment manager.
 */
package com.talnodor.snapy.editor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodor.snapy.R;

/**
 * Tutorial page.
 */
public class TutorialOhYeahFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_ohyeah, container, false);
    }
}
