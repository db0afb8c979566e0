/*
 * Supplies the editor's color-effect strip, a fixed set of thirty-five preset looks wrapped as
 * FilterItems. Taps go to the controller's action listener rather than the settings listener the
 * adjustment strip uses. The shared base class handles inflation, the adapter and click dispatch,
 * so this subclass only picks the listener and the item order.
 */
package com.talnodor.snapy.filters;

import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.filters2.EffectType;
import com.talnodor.snapy.filters2.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class ColorFilterFragment extends FilterListFragment {

    @Override
    FilterSelectListener findListener() {
        EditActivity activity = (EditActivity) getActivity();
        // Yields null when there is no activity or controller yet, and tapping an item then has no
        // effect.
        return activity == null || activity.filtersController == null ? null
                : activity.filtersController.actionListener;
    }
    
    @Override
    public List buildItems() {
        // The list index of each entry equals its strip position, which onItemClick in the base
        // class relies on.
        List mItems = new ArrayList();
        
        // NONE is added first, so position 0 of the strip is the no-effect choice.
        mItems.add(new FilterItem(EffectType.NONE));
        mItems.add(new FilterItem(EffectType.RETRO));
        mItems.add(new FilterItem(EffectType.CINEMA));
        mItems.add(new FilterItem(EffectType.VINTAGE));
        mItems.add(new FilterItem(EffectType.SEPIA));
        mItems.add(new FilterItem(EffectType.GRAYSCALE));
        mItems.add(new FilterItem(EffectType.COMICS));
        mItems.add(new FilterItem(EffectType.STEAMS));
        mItems.add(new FilterItem(EffectType.PENCIL));
        mItems.add(new FilterItem(EffectType.INVERT));
        mItems.add(new FilterItem(EffectType.X_RAY));
        mItems.add(new FilterItem(EffectType.SUN_BURN));
        mItems.add(new FilterItem(EffectType.RED_HUE));
        mItems.add(new FilterItem(EffectType.GREEN_HUE));
        mItems.add(new FilterItem(EffectType.BLUE_HUE));
        mItems.add(new FilterItem(EffectType.OIL_PAINT));
        mItems.add(new FilterItem(EffectType.RAINBOW));
        mItems.add(new FilterItem(EffectType.FROZEN));
        mItems.add(new FilterItem(EffectType.GLASSED));
        mItems.add(new FilterItem(EffectType.RADIATION));
        mItems.add(new FilterItem(EffectType.DARKNESS));
        mItems.add(new FilterItem(EffectType.NOISE));
        mItems.add(new FilterItem(EffectType.CANVAS));
        mItems.add(new FilterItem(EffectType.SKETCH));
        mItems.add(new FilterItem(EffectType.HUSH));
        mItems.add(new FilterItem(EffectType.SCRATCHED));
        mItems.add(new FilterItem(EffectType.SHROOMZ));
        mItems.add(new FilterItem(EffectType.CONFUSION));
        mItems.add(new FilterItem(EffectType.CHILL));
        mItems.add(new FilterItem(EffectType.SMUDGED));
        mItems.add(new FilterItem(EffectType.NEON));
        mItems.add(new FilterItem(EffectType.CONVERGING));
        mItems.add(new FilterItem(EffectType.THREE_D_ACHE));
        mItems.add(new FilterItem(EffectType.OLD));
        mItems.add(new FilterItem(EffectType.DIRT));
        
        return mItems;
    }

}
