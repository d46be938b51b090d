/*
 * Adds a floating text hint to the sidebar index view. It installs its own touch listener on the
 * base view and shows the hint in a separate centred window on event 1. It updates the text on
 * event 2 and removes the window on event 3, then passes every event on to the listener set by
 * callers. Adding and removing the window are posted to the view's message queue, while the text
 * is set at once. The hintShown flag keeps add and remove paired, and detaching the view removes
 * any hint still on screen.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.res4.DimenIds;
import app.res4.StyleableIds;
import app.util.DimenUtil;

public class SidebarHintView extends SideBarIndexView {

    private TextView hintView;

    private boolean hintShown;
    private int hintWidth;
    private int hintHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams lp;

    private SidebarTouchListener sidebarTouchListener;
    /**
     * Stays registered with the base class for the view's whole life. The public
     * setSidebarTouchListener only stores the caller's listener, which this one forwards to.
     */
    private SidebarTouchListener touchListener2 = new SidebarTouchListener() {
        @Override
        public void onSidebarTouch(int event, String text) {
            switch (event) {
                case 1:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showHint();
                        }
                    });
                    hintView.setText(text);
                    break;
                case 3:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideHint();
                        }
                    });
                    break;
                case 2:
                    hintView.setText(text);
                    break;
            }

            if (sidebarTouchListener != null) {
                sidebarTouchListener.onSidebarTouch(event, text);
            }
        }
    };

    public SidebarHintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.setSidebarTouchListener(touchListener2);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Defaults are an 80 dp square hint with 30 sp white text, each of which style attributes
        // can override.
        int h = DimenUtil.dpToPx(80);
        int w = h;
        int textSize = DimenUtil.spToPx(30);
        int textColor = Color.WHITE;
        Drawable background = null;
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    StyleableIds.hintAttrs, defStyleAttr, defStyleRes);
            w = a.getDimensionPixelSize(StyleableIds.hintWidthAttr, w);
            h = a.getDimensionPixelSize(StyleableIds.hintHeightAttr, h);
            textSize = a.getDimensionPixelSize(StyleableIds.hintTextSizeAttr, textSize);
            textColor = a.getColor(StyleableIds.hintTextColorAttr, textColor);
            background = a.getDrawable(StyleableIds.hintBackgroundAttr);
            a.recycle();
        }
        // Falls back to the library background when neither the layout nor the style supplies one.
        if (background == null) {
            final Resources r = context.getResources();
            background = r.getDrawable(DimenIds.hintBackground);
        }

        hintWidth = w;
        hintHeight = h;
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hintView.setTextColor(textColor);
        hintView.setBackgroundDrawable(background);
        hintView.setGravity(Gravity.CENTER);
    }

    /**
     * Built once and reused, with only width and height refreshed on each call. The window is
     * neither focusable nor touchable, so touches keep reaching the sidebar beneath it.
     */
    private WindowManager.LayoutParams getLp() {
        if (lp == null) {
            lp = new WindowManager.LayoutParams();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            lp.format = PixelFormat.TRANSPARENT;
            lp.gravity = Gravity.CENTER;
        }
        lp.width = hintWidth;
        lp.height = hintHeight;
        return lp;
    }

    private void showHint() {
        // Guards against adding the same view to the window manager twice.
        if (hintShown) {
            return;
        }
        hintShown = true;
        final WindowManager.LayoutParams actualLp = getLp();
        windowManager.addView(hintView, actualLp);
    }

    private void hideHint() {
        if (!hintShown) {
            return;
        }
        hintShown = false;
        // Removes the view at once rather than on a later pass, so the hint is gone before
        // detaching finishes.
        windowManager.removeViewImmediate(hintView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideHint();
    }

    @Override
    public void setSidebarTouchListener(SidebarTouchListener listener) {
        this.sidebarTouchListener = listener;
    }
}
