/*
 * Callback that receives the FilterItem the user tapped in one of the effect strips.
 */
package com.talnodor.snapy.filters;

import com.talnodor.snapy.filters2.FilterItem;

public interface FilterSelectListener {
    public void onFilterSelected(FilterItem item);
}
