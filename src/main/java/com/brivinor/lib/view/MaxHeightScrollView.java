/*
 * A ScrollView whose measured height is limited by a maxHeight read from a layout attribute. A
 * value of zero or less leaves measurement unchanged.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.res4.StyleableIds;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.MAX_HEIGHT_SCROLL_VIEW, defStyleAttr, defStyleRes);
            // getLayoutDimension also accepts match_parent and wrap_content, which resolve to
            // negative values and therefore mean no limit.
            maxHeight = typedArray.getLayoutDimension(StyleableIds.MAX_HEIGHT_SCROLL_VIEW_MAX_HEIGHT, maxHeight);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a limit is set, the parent's height is capped at it. A parent allowing 300 with
        // maxHeight 500 keeps the view within 300.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED parent becomes AT_MOST maxHeight, so the content can be shorter but not
        // taller. An EXACTLY parent keeps its mode, so an exact 800 with maxHeight 500 becomes
        // exactly 500.
        heightMeasureSpec = maxHeight <= 0 ? heightMeasureSpec
                : heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight), heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
