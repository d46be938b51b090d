package com.brivinor.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. It does not flip itself: the owner's
 * click listener reads isOpen() and calls setOpen().
 */
public class SwitchView extends View {

    private static final int OPEN_COLOR = 0xFF2F80ED;
    private static final int CLOSED_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        if (this.open != open) {
            this.open = open;
            invalidate();
        }
    }

    /** Never true: the switch is drawn in its final state at once. */
    public boolean isAnimating() {
        return false;
    }

    /** The switch is drawn in its final state at once; animate is not used. */
    public void setOpenState(boolean open, boolean animate) {
        setOpen(open);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(open ? OPEN_COLOR : CLOSED_COLOR);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(open ? w - r : r, r, r - 2, paint);
    }
}
