/*
 * An ImageView that always measures square, with its height copied from its measured width.
 */
package com.talnodor.snapy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class SquaredImageView extends ImageView {

    private boolean squared = false;

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after normal measuring, so the width rules still apply; a 200 px wide cell becomes
        // 200x200 whatever the drawable's shape.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
