/*
 * Supplies the transform strip of four items, FLIP_CW, FLIP_CCW and the two mirror types, and
 * routes taps to the controller's tool listener.
 */
package com.talnodor.snapy.filters;

import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.filters2.EffectType;
import com.talnodor.snapy.filters2.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class TransformFragment extends FilterListFragment {

    @Override
    FilterSelectListener findListener() {
        EditActivity activity = (EditActivity) getActivity();
        // Null when detached or before the controller exists, in which case the base class ignores
        // taps.
        return activity == null || activity.filtersController == null ? null
                : activity.filtersController.toolListener;
    }
    
    @Override
    public List buildItems() {
        List mItems = new ArrayList();
        
        mItems.add(new FilterItem(EffectType.FLIP_CW));
        mItems.add(new FilterItem(EffectType.FLIP_CCW));
        mItems.add(new FilterItem(EffectType.MIRROR_HORIZONTAL));
        mItems.add(new FilterItem(EffectType.MIRROR_VERTICAL));
        
        return mItems;
    }

}
