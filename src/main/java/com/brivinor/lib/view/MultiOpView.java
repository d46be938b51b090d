/*
 * Draws a row of optional icons at the right end of an editable text field and turns taps on them
 * into callbacks. A subclass fixes the slot count and fills slots with setDrawable. onLayout fixes
 * the icon box size and its vertical position, onDraw packs the non-null icons leftward from the
 * right edge in slot order, and onTouchEvent maps a tap back to the slot drawn under it. The top
 * and bottom fields are set in layout, while left and right are rewritten for each icon during
 * drawing.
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

public abstract class MultiOpView extends AppCompatEditText {

    /**
     * One slot per op button; a null slot takes no space, so the icons after it shift right.
     */
    private Drawable[] drawables;

    private int iconWidth;
    private int iconHeight;

    private int configuredWidth;
    private int configuredHeight;

    private int left;
    private int top;
    private int right;
    private int bottom;

    private boolean pressed;
    private long lastClickTime;
    private int pressedIndex;
    private OnOpClickListener opClickListener;

    public MultiOpView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.defStyleAttr);
    }

    public MultiOpView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, ColorIds.defStyleRes);
    }

    public MultiOpView(Context context, AttributeSet attrs,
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
        // getOpBtnCount runs during construction, before subclass fields are assigned, so an
        // override must not depend on them.
        drawables = new Drawable[getOpBtnCount()];
    }
    //endregion init

    protected abstract int getOpBtnCount();


    /**
     * index must lie in 0 to getOpBtnCount() - 1; invalidate makes the change show on the next
     * draw.
     */
    protected void setDrawable(int index, Drawable drawable) {
        drawables[index] = drawable;
        invalidate();
    }


    //region custom view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getOpBtnCount() == 0) {
            return;
        }

        int offX = getScrollX();
        int offY = getScrollY();

        final int w = getWidth();
        final int h = getHeight();

        for (int i = 0, j = 0; i < drawables.length; i++) {
            final Drawable dr = drawables[i];
            if (dr != null) {
                // j counts only the icons already placed, so the first non-null slot sits flush
                // right and the next one sits iconWidth further left.
                left = w - iconWidth - j * iconWidth;
                right = w - j * iconWidth;

                final int dWidth = dr.getIntrinsicWidth();
                final int dHeight = dr.getIntrinsicHeight();
                int realWidth = dWidth;
                int realHeight = dHeight;
                // Scales an oversized icon down to fit the box, keeping its aspect ratio and
                // fitting the side that overflows most. For a 96x64 icon in a 48x48 box, 96/48 = 2
                // beats 64/48 = 1.33, so width becomes 48 and height 48*64/96 = 32. Smaller icons
                // keep their own size.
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
                // Half the leftover space on each side centres the icon in its box; in the example
                // pdX is 0 and pdY is 8.
                int pdX = (iconWidth - realWidth) / 2;
                int pdY = (iconHeight - realHeight) / 2;
                dr.setBounds(
                        left + offX + pdX,
                        top + offY + pdY,
                        right + offX - pdX,
                        bottom + offY - pdY);
                dr.draw(canvas);
                j++;
            }
        }
    }

    protected Drawable getDrawable(int index) {
        return drawables[index];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int w = getWidth();
        final int h = getHeight();

        // Icon size is worked out only on a layout where it is still zero. With nothing configured
        // the box is a square of the view height, with both values set they are used as is, with
        // only a height the box is a square of that height, and with only a width that width is
        // paired with the view height. For a 100 px tall view with only height 40 set, the box is
        // 40x40.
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

        // Centres the box vertically; with h 100 and iconHeight 40, top is 30 and bottom is 70.
        this.top = (h - iconHeight) / 2;
        this.bottom = h - this.top;

        clearPressed();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opClickListener == null) {
            return super.onTouchEvent(event);
        }
        int drawableCount = getDrawableCount();
        if (drawableCount == 0) {
            return super.onTouchEvent(event);
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit area is the strip of drawableCount boxes at the right edge, which
                // matches the drawn icons because null slots take no space.
                pressed = x >= getWidth() - iconWidth * drawableCount
                        && x <= getWidth()
                        && y >= top
                        && y <= bottom;
                if (pressed) {
                    lastClickTime = System.currentTimeMillis();
                    // Walks the slots in draw order to find the box under x; pressedIndex stays -1
                    // when none matches.
                    pressedIndex = -1;
                    for (int i = 0, j = 0; i < drawables.length; i++) {
                        final Drawable dr = drawables[i];
                        if (dr != null) {
                            int curX = getWidth() - j * iconWidth;
                            if (x > curX - iconWidth
                                    && x <= curX) {
                                pressedIndex = i;
                                break;
                            }
                            j++;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // A tap counts only when the finger lifts within getClickTimeDiff milliseconds
                    // of the press.
                    if (System.currentTimeMillis() - lastClickTime <= getClickTimeDiff()) {
                        opClickListener.onOpClick(pressedIndex);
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
        // While an icon press is in progress, events are consumed without reaching the text field.
        // The up event clears pressed first, so the field still receives it.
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

    private int getDrawableCount() {
        int count = 0;
        for (int i = 0; i < drawables.length; i++) {
            final Drawable dr = drawables[i];
            if (dr != null) {
                count++;
            }
        }
        return count;
    }

    //endregion custom view


    interface OnOpClickListener {

        void onOpClick(int index);
    }

    protected void setOnRightOpBtnClickListener(OnOpClickListener listener) {
        opClickListener = listener;
    }


}
