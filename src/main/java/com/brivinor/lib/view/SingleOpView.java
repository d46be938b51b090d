/*
 * Draws one optional icon at the right end of an editable text field and reports taps on it.
 * onLayout sizes the icon box and fixes its rectangle against the right edge. onDraw fits the icon
 * into that rectangle, offset by the scroll position, and onTouchEvent uses the same rectangle to
 * detect a press and release. Touch handling takes over only while both an icon and a listener are
 * set; subclasses supply them through setRightDrawable and setOnRightOpBtnClickListener.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.res4.AttrIds;
import app.res4.ColorIds;
import app.res4.StyleableIds;

public abstract class SingleOpView extends AppCompatEditText {

    private int iconWidth;
    private int iconHeight;

    private int configuredWidth;
    private int configuredHeight;

    /**
     * left, top, right and bottom form the icon box in view coordinates; onLayout sets them and
     * both onDraw and onTouchEvent read them.
     */
    private Drawable rightDrawable;
    private int left;
    private int top;
    private int right;
    private int bottom;

    private boolean pressed;
    private long lastClickTime;
    private OnRightOpClickListener rightOpClickListener;

    public SingleOpView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.defStyleAttr);
    }

    public SingleOpView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, ColorIds.defStyleRes);
    }

    public SingleOpView(Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }


    //region init
    private void initAttributes(Context context,
                                AttributeSet attrs,
                                int defStyle,
                                int defRes) {
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    StyleableIds.viewAttrs, defStyle, defRes);
            configuredWidth = a.getDimensionPixelSize(StyleableIds.widthAttr, 0);
            configuredHeight = a.getDimensionPixelSize(StyleableIds.heightAttr, 0);
            a.recycle();
        }

    }
    //endregion init


    protected void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        invalidate();
    }


    //region custom view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Drawable dr = rightDrawable;
        if (dr == null) {
            return;
        }

        // Scroll offsets keep the icon at the visible right edge when the text scrolls
        // horizontally or vertically.
        int offX = getScrollX();
        int offY = getScrollY();

        final int dWidth = dr.getIntrinsicWidth();
        final int dHeight = dr.getIntrinsicHeight();

        int realWidth = dWidth;
        int realHeight = dHeight;
        // Shrinks an icon that overflows the box while keeping its ratio. With a 48x48 box and a
        // 40x80 icon only the height overflows, so height becomes 48 and width 48*40/80 = 24,
        // giving pdX 12 and pdY 0.
        if (dWidth > iconWidth
                || dHeight > iconHeight) {
            boolean fixWidth;
            if (dWidth <= iconWidth) {
                fixWidth = false;
            } else if (dHeight <= iconHeight) {
                fixWidth = true;
            } else {
                fixWidth = (float) dWidth / iconWidth > (float) dHeight / iconHeight;
            }
            if (fixWidth) {
                realWidth = iconWidth;
                realHeight = iconWidth * dHeight / dWidth;
            } else {
                realHeight = iconHeight;
                realWidth = iconHeight * dWidth / dHeight;
            }
        }

        int pdX = (iconWidth - realWidth) / 2;
        int pdY = (iconHeight - realHeight) / 2;
        dr.setBounds(
                left + offX + pdX,
                top + offY + pdY,
                right + offX - pdX,
                bottom + offY - pdY);
        dr.draw(canvas);
    }

    protected Drawable getRightDrawable() {
        return rightDrawable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int w = getWidth();
        final int h = getHeight();

        // The box size is taken on the first layout where it is still zero and kept for later
        // layouts; with nothing configured, a 60 px tall view gets a 60x60 box.
        if (iconWidth == 0 || iconHeight == 0) {
            if (configuredWidth == 0 && configuredHeight == 0) {
                iconWidth = iconHeight = h;
            } else if (configuredWidth != 0 && configuredHeight != 0) {
                iconWidth = configuredWidth;
                iconHeight = configuredHeight;
            } else if (configuredWidth == 0) {
                iconWidth = iconHeight = configuredHeight;
            } else {
                iconWidth = configuredWidth;
                iconHeight = h;
            }
        }

        // The box is flush with the right edge and centred vertically; for a 200x60 view and a
        // 40x40 box it spans x 160 to 200 and y 10 to 50.
        this.right = w;
        this.left = w - iconWidth;
        this.top = (h - iconHeight) / 2;
        this.bottom = h - this.top;

        // Drops any press in progress, since the box may have moved.
        clearPressed();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an icon or a listener the field behaves as a plain text field.
        if (rightDrawable == null
                || rightOpClickListener == null) {
            return super.onTouchEvent(event);
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only when it starts inside the icon box; later moves are not
                // checked.
                pressed = x >= left
                        && x <= right
                        && y >= top
                        && y <= bottom;
                if (pressed) {
                    lastClickTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // The callback fires only if the finger lifts within getClickTimeDiff
                    // milliseconds of the press, 1000 by default. Focus is requested either way
                    // when shouldRequestFocus allows it.
                    if (System.currentTimeMillis() - lastClickTime <= getClickTimeDiff()) {
                        rightOpClickListener.onRightOpClick();
                    }
                    if (shouldRequestFocus()) {
                        requestFocus();
                    }
                }
                clearPressed();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPressed();
                break;
        }
        // Returning true while pressed keeps the down and move events from the text field. Up and
        // cancel clear pressed first, so the field still sees them.
        return pressed || super.onTouchEvent(event);
    }

    protected boolean shouldRequestFocus() {
        return true;
    }

    protected void clearPressed() {
        pressed = false;
    }

    protected int getClickTimeDiff() {
        return 1000;
    }

    //endregion custom view


    interface OnRightOpClickListener {

        void onRightOpClick();
    }

    protected void setOnRightOpBtnClickListener(OnRightOpClickListener listener) {
        rightOpClickListener = listener;
    }


}
