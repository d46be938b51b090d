/*
 * Draws the entries as equal-height rows centred across the width, and maps a touch's y to a row
 * with the same split, so drawing and hit-testing agree. onTouchEvent sends the listener a down,
 * each change of row while moving, and an up or cancel. It keeps the last reported row in touched,
 * so moves inside one row stay silent.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical column of index entries ("#", "A" ... "Z"). Touching it reports the entry under the
 * finger to the SidebarTouchListener.
 */
public class SideBarIndexView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> entries = new ArrayList<>();
    private SidebarTouchListener sidebarTouchListener;
    /**
     * -1 while no finger is down; reset on up or cancel.
     */
    private int touched = -1;

    public SideBarIndexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(DimenUtil.dp2px(11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSidebarTouchListener(SidebarTouchListener listener) {
        this.sidebarTouchListener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list do not show until setEntries is
     * called again.
     */
    public void setEntries(List<String> list) {
        entries.clear();
        entries.addAll(list);
        invalidate();
    }

    public List<String> getEntries() {
        return entries;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entries.isEmpty()) return;
        // Each row is height/size tall with its baseline at 0.75 of the row; 27 entries on 540px
        // give 20px rows with baselines 15, 35 and so on.
        float h = (float) getHeight() / entries.size();
        for (int i = 0; i < entries.size(); i++) {
            canvas.drawText(entries.get(i), getWidth() / 2f, h * i + h * 0.75f, paint);
        }
    }

    /** The entry at y, or -1. */
    public int indexAt(float y) {
        if (entries.isEmpty() || getHeight() <= 0) return -1;
        // Uses the same split as onDraw: y 45 gives 45*27/540 = 2.25, so row 2. A y above or below
        // the view clamps to the first or last entry, so dragging off the view keeps reporting an
        // edge entry.
        int i = (int) (y * entries.size() / getHeight());
        return Math.max(0, Math.min(entries.size() - 1, i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = indexAt(event.getY());
        // With no entries, no height or no listener, the event goes to View's default handling;
        // otherwise it is always consumed.
        if (i < 0 || sidebarTouchListener == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = i;
                sidebarTouchListener.onSidebarTouch(1, entries.get(i));
                break;
            case MotionEvent.ACTION_MOVE:
                if (i != touched) {
                    touched = i;
                    sidebarTouchListener.onSidebarTouch(2, entries.get(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                // Up reports the row under the finger at release, even when no move reached that
                // row.
                sidebarTouchListener.onSidebarTouch(3, entries.get(i));
                break;
        }
        return true;
    }
}
