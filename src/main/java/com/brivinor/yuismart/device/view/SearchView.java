/*
 * Moves one child of an inflated layout in a repeating circle while this view is attached and
 * visible, and stops it otherwise. Attach, detach and visibility callbacks all go through
 * refreshAnimation, which checks the isAttached flag and walks the parent chain, then starts or
 * stops one lazily built ValueAnimator. updateListener is added on each start and removed on each
 * stop, so it is registered at most once at a time.
 */
package com.brivinor.yuismart.device.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res3.LayoutIds;
import app.res3.ViewIds;

import app.util.DimenUtil;

/**
 * 搜索动画
 */
public class SearchView extends FrameLayout {
    /**
     * Guards start and stop so repeated refreshes neither add the update listener twice nor end an
     * animator that is not running.
     */
    private boolean isAnimating;
    private ValueAnimator animator;
    private View animatedView;
    private boolean isAttached;

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    /**
     * The animator goes from 0 to 1 in 600 ms and restarts forever; it is built once and reused,
     * and the listener is added again on every start because stopAnimation strips all update
     * listeners.
     */
    private void startAnimation() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1).setDuration(600L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    private void refreshAnimation() {
        if (isAttached && isShownInHierarchy()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Returns false at the first view in the chain that is INVISIBLE or GONE, and true once a
     * parent is null or not a View. For example, this VISIBLE inside a GONE parent gives false; a
     * detached view gives true, which is why refreshAnimation checks isAttached first.
     */
    private boolean isShownInHierarchy() {
        View view = this;
        while (view.getVisibility() == VISIBLE) {
            ViewParent parent = view.getParent();
            if (parent == null || !(parent instanceof View)) {
                return true;
            }
            view = (View) parent;
        }
        return false;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, LayoutIds.searchView, this);
        animatedView = findViewById(ViewIds.searchAnimation);
    }

    private void stopAnimation() {
        if (!isAnimating) {
            return;
        }
        isAnimating = false;
        // Listeners are removed before end(), so the jump to the final value never reaches
        // updateListener and the child keeps its last translation.
        animator.removeAllUpdateListeners();
        animator.end();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        refreshAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        refreshAnimation();
    }

    /**
     * Android also calls this when an ancestor's visibility changes, so the whole chain is checked
     * instead of the visibility argument.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        refreshAnimation();
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        int amplitude = DimenUtil.dp(10);

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float animatedValue = (float) animation.getAnimatedValue();
            // With amplitude A, value 0 gives (0, A), 0.25 gives (A, 0) and 0.5 gives (0, -A), so
            // the child circles its rest position at radius A once per 600 ms cycle.
            animatedView.setTranslationX(amplitude * (float) Math.sin(animatedValue * Math.PI * 2.0));
            animatedView.setTranslationY(amplitude * (float) Math.cos(animatedValue * Math.PI * 2.0));
        }
    };
}
