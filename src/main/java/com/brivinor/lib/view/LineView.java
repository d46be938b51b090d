/*
 * Fills one rectangle inset from the view's edges by the left, top, right and bottom attribute
 * dimensions, painted in the attribute colour. The insets default to 0 and the colour to 0x0,
 * which is fully transparent, so nothing shows unless a colour is set.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res4.StyleableIds;

public class LineView extends View {

    private Paint paint;

    private float left;
    private float top;
    private float right;
    private float bottom;

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Used as is when there is no AttributeSet, and as the fallback for a missing colour
        // attribute.
        int color = 0x0;

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.LINE_VIEW, defStyleAttr, defStyleRes);
            color = typedArray.getColor(StyleableIds.LINE_VIEW_COLOR, 0x0);
            // Each inset falls back to its current field value, which is 0 at this point.
            left = typedArray.getDimension(StyleableIds.LINE_VIEW_LEFT, left);
            top = typedArray.getDimension(StyleableIds.LINE_VIEW_TOP, top);
            right = typedArray.getDimension(StyleableIds.LINE_VIEW_RIGHT, right);
            bottom = typedArray.getDimension(StyleableIds.LINE_VIEW_BOTTOM, bottom);
            typedArray.recycle();
        }

        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each edge is clamped to the view bounds. For a view 100 wide with left 20 and right 30,
        // x runs from 20 to 70.
        canvas.drawRect(
                Math.min(left, getWidth()),
                Math.min(top, getHeight()),
                Math.max(getWidth() - right, 0),
                Math.max(getHeight() - bottom, 0),
                paint
        );
    }
}
