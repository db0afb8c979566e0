/*
 * Supplies the editor's adjustment strip: fourteen tunable effects, each wrapped in a FilterItem,
 * whose taps the base list fragment forwards to the edit screen's settings listener.
 */
package com.talnodor.snapy.filters;

import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.filters2.EffectType;
import com.talnodor.snapy.filters2.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class AdjustFilterFragment extends FilterListFragment {

    @Override
    FilterSelectListener findListener() {
        EditActivity activity = (EditActivity) getActivity();
        // Returns null when the fragment is detached or the controller is not built yet, and the
        // base class then drops taps instead of failing.
        return activity == null || activity.filtersController == null ? null
                : activity.filtersController.settingsListener;
    }
    
    @Override
    public List buildItems() {
        // The order of this list is the on-screen order, because the base class looks up the
        // tapped item by its position here.
        List mItems = new ArrayList();

        mItems.add(new FilterItem(EffectType.CONTRAST));
        mItems.add(new FilterItem(EffectType.BRIGHTNESS));
        mItems.add(new FilterItem(EffectType.WHITE_BALANCE));
        mItems.add(new FilterItem(EffectType.VIGNETTE));
        mItems.add(new FilterItem(EffectType.SHARPEN));
        mItems.add(new FilterItem(EffectType.EXPOSURE));
        mItems.add(new FilterItem(EffectType.PIXELATION));
        mItems.add(new FilterItem(EffectType.GAMMA));
        mItems.add(new FilterItem(EffectType.EMBOSS));
        mItems.add(new FilterItem(EffectType.HIGHLIGHT_SHADOW));
        mItems.add(new FilterItem(EffectType.SATURATION));
        mItems.add(new FilterItem(EffectType.RED_LVL));
        mItems.add(new FilterItem(EffectType.GREEN_LVL));
        mItems.add(new FilterItem(EffectType.BLUE_LVL));

        return mItems;
    }

}
