/*
 * A waiting indicator whose two child images spin in opposite directions, but only while the view
 * is attached to a window and it and every View ancestor are VISIBLE. Attach, detach and
 * visibility callbacks all route through updateAnimation, which starts or stops the spin. The
 * animating flag turns repeated starts or stops into no-ops, so a running rotation is not
 * restarted.
 */
package com.brivinor.lib.livi.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import resources.LayoutRes;
import app.res3.ViewIds;

public class RobotWaitView extends FrameLayout {

    private View clockwiseView;
    private View counterClockwiseView;

    private boolean animating;
    private boolean attached;

    public RobotWaitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle, 0);
    }

    public RobotWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called from each of the three lifecycle callbacks below, so the spin follows the latest
     * attach and visibility state.
     */
    private void updateAnimation() {
        boolean notVisible = !attached || !isShownToUser();
        if (!notVisible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        clockwiseView.clearAnimation();
        counterClockwiseView.clearAnimation();
    }

    private void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        // One full turn every 800 ms at constant speed, repeating without end (-1 is INFINITE),
        // around each image's own centre. animation2 runs from 360 to 0, so the second image turns
        // the other way.
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());

        RotateAnimation animation2 = new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(800);
        animation2.setRepeatCount(-1);
        animation2.setRepeatMode(Animation.RESTART);
        animation2.setInterpolator(new LinearInterpolator());

        clockwiseView.startAnimation(animation);
        counterClockwiseView.startAnimation(animation2);
    }

    /**
     * 检查View是否在屏幕上被用户所见
     */
    private boolean isShownToUser() {
        // Walks up the parents. It returns false at the first one that is not VISIBLE, counting
        // INVISIBLE and GONE alike, and true once the parent is null or is not a View, such as the
        // window root.
        View curView = this;
        while (true) {
            if (curView.getVisibility() != View.VISIBLE) {
                return false;
            }
            ViewParent parent = curView.getParent();
            if (parent == null || !(parent instanceof View)) {
                return true;
            }
            curView = (View) parent;
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        inflate(context, LayoutRes.view_robot_wait, this);
        clockwiseView = findViewById(ViewIds.iv_wait_clockwise);
        counterClockwiseView = findViewById(ViewIds.iv_wait_anticlockwise);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing attached first makes updateAnimation stop the rotations.
        attached = false;
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }
}
