/*
 * A horizontal step selector: a line with stepCount tick marks and a draggable thumb drawable,
 * reporting the chosen step to an OnStepListener. The thumb is drawn at currentPosition, a float
 * that can sit between steps, while selectedStep is the committed whole step. startMoveAnimation
 * animates currentPosition toward selectedStep. onTouchEvent runs a small state machine over the
 * TR_STATE constants: a down on the thumb allows dragging, a quick short tap jumps to the tapped
 * step, and up or cancel reports end; touch handling limits steps to minStep..min(maxStep,
 * stepCount - 1).
 */
package com.brivinor.lib.livi.a8.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import resources.StepSelectBarStyleable;

import app.util.DimenUtil;

/**
 * 步进选择条
 */
public class StepSelectBar extends View {

    private Paint paint;
    /**
     * TR_STATE_ANIMATING is set by the animator listener when a move animation starts; while it
     * holds, new downs are ignored.
     */
    private int touchState = TR_STATE_NONE;
    private OnStepListener stepListener;

    private int lineColor = 0xFFdddddd;
    private int lineWidth = 1;
    private int tickHeight = DimenUtil.dpToPx(7);

    private Drawable thumbDrawable; // thumb的Drawable
    /**
     * Written by draw and read by the hit test on down, so it reflects the last frame drawn.
     */
    private float thumbX; // thumb在X轴的位置

    private int stepCount; // 刻度个数
    private float currentPosition;// 当前位置，可以用来表示中间状态
    private int selectedStep; // 选中的状态
    private int thumbOffsetY;

    private ValueAnimator moveAnimator;
    private int animDuration = 150;
    /**
     * The largest horizontal finger travel between down and up that still counts as a tap.
     */
    private int touchSlop = DimenUtil.dpToPx(10); // 10dp
    private float touchStartPosition;
    private float touchDownX;

    private long lastTouchTime;

    private int minStep = 0;
    /**
     * Unbounded by default; during touch handling the upper limit is also capped at stepCount - 1.
     */
    private int maxStep = Integer.MAX_VALUE;

    private static final int TR_STATE_NONE = 0;
    private static final int TR_STATE_FIRST_DOWN = 1;
    private static final int TR_STATE_DOWN_ON_THUMB = 2;
    private static final int TR_STATE_MOVING_THUMB = 3;
    private static final int TR_STATE_ANIMATING = 4;

    public StepSelectBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle, 0);
    }

    public StepSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * onAnimationEnd resets touchState to NONE. cancelAnimation removes this listener before
     * ending an animator, so that reset does not happen when an animation is replaced or cut
     * short.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            touchState = TR_STATE_NONE;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {
            touchState = TR_STATE_ANIMATING;
        }
    };

    private ValueAnimator.AnimatorUpdateListener animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float current = (float)animation.getAnimatedValue();
            currentPosition = current;
            invalidate();
        }
    };

    /**
     * A running animation is ended first, with its listeners removed; the new one starts from the
     * thumb's current, possibly fractional, position and decelerates to selectedStep over 150 ms.
     */
    private void startMoveAnimation() {
        cancelAnimation();
        moveAnimator = ValueAnimator.ofFloat(currentPosition, selectedStep)
                .setDuration(animDuration);
        moveAnimator.setInterpolator(new DecelerateInterpolator());
        moveAnimator.addListener(animationListener);
        moveAnimator.addUpdateListener(animationUpdateListener);
        moveAnimator.start();
    }

    private void initView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                    StepSelectBarStyleable.StepSelectBar, defStyle, defStyleRes);
            // stepCount stays 0 when the attribute is absent, and draw then paints nothing of its
            // own until setStepNo is called.
            stepCount = array.getInteger(StepSelectBarStyleable.StepSelectBar_stepNo, stepCount);

            lineColor = array.getColor(StepSelectBarStyleable.StepSelectBar_lineColor, lineColor);

            lineWidth = array.getDimensionPixelSize(StepSelectBarStyleable.StepSelectBar_lineWidth, lineWidth);

            tickHeight = array.getDimensionPixelSize(StepSelectBarStyleable.StepSelectBar_tickHeight, tickHeight);

            thumbDrawable = array.getDrawable(StepSelectBarStyleable.StepSelectBar_thumb);

            thumbOffsetY = array.getDimensionPixelSize(StepSelectBarStyleable.StepSelectBar_thumbOffsetY,
                    thumbOffsetY);

            array.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
    }

    /**
     * end() jumps the animator to its final value, but since the listeners are removed first,
     * neither currentPosition nor touchState is updated by it.
     */
    private void cancelAnimation() {
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.removeAllListeners();
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.end();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (stepCount == 0) {
            return;
        }
        // 一共需要划分为多少份
        int interval = stepCount * 2;
        // The width is cut into 2 × stepCount equal segments; the line runs from the first
        // boundary to the last inner one, with a tick at each odd boundary. With width 600 and
        // stepCount 3, segmentWidth is 100, the line runs from 100 to 500 and the ticks sit at
        // 100, 300 and 500; integer division drops leftover pixels.
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int centerY = viewHeight / 2;
        int segmentWidth = viewWidth / interval;

        paint.setColor(lineColor);
        canvas.drawLine(segmentWidth, centerY, (interval - 1) * segmentWidth, centerY, paint);
        for (int i = 1; i < interval; i += 2) {
            canvas.drawLine(segmentWidth * i, centerY - tickHeight, segmentWidth * i, centerY, paint);
        }

        if (thumbDrawable != null) {
            // Step n lies at segmentWidth × (2n + 1); in the example above, currentPosition 1.5
            // puts the thumb at 400, midway between the ticks at 300 and 500.
            thumbX = segmentWidth + 2 * segmentWidth * currentPosition;
            int left = (int) (thumbX - thumbDrawable.getIntrinsicWidth() / 2);
            int right = (int) (thumbX + thumbDrawable.getIntrinsicWidth() / 2);
            int top = (int) (centerY + thumbOffsetY - thumbDrawable.getIntrinsicHeight() / 2);
            int bottom = (int) (centerY + thumbOffsetY + thumbDrawable.getIntrinsicHeight() / 2);

            thumbDrawable.setBounds(left, top, right, bottom);
            thumbDrawable.draw(canvas);
        }
    }

    public void setStepNo(int stepNo) {
        stepCount = stepNo;
        invalidate();
    }

    /**
     * Only clamps selectedStep, animating the thumb when it moves; the listener is not told of
     * this change.
     */
    public void setStepRange(int minStep, int maxStep) {
        this.minStep = minStep;
        this.maxStep = maxStep;
        if (selectedStep < minStep) {
            selectedStep = minStep;
            startMoveAnimation();
        } else if (selectedStep > maxStep) {
            selectedStep = maxStep;
            startMoveAnimation();
        }
    }

    /**
     * Also resets touchState, which abandons any drag in progress; without animation the thumb
     * jumps straight to the step.
     */
    public void setSelectedStep(int step, boolean animate) {
        selectedStep = step;
        touchState = TR_STATE_NONE;
        if (animate) {
            startMoveAnimation();
        } else {
            currentPosition = step;
            invalidate();
        }
    }

    public void setStepListener(OnStepListener listener) {
        this.stepListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        // Because cancelAnimation skips the end listener, position and state are settled here so
        // the thumb sits on its step when the view is attached again.
        currentPosition = selectedStep;
        touchState = TR_STATE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar handles no touches and returns false for every event.
        if (!isEnabled()) {
            return false;
        }
        if (thumbDrawable == null) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The final return is then false for this down, so the rest of the gesture is
                    // not delivered and touches during a snap animation are dropped.
                    if (touchState == TR_STATE_ANIMATING) {
                        break;
                    }
                    touchDownX = event.getX();
                    // The hit test is horizontal only: within half the thumb's intrinsic width of
                    // its last drawn x.
                    if (Math.abs((thumbX - touchDownX)) < thumbDrawable.getIntrinsicWidth() / 2) {
                        touchState = TR_STATE_DOWN_ON_THUMB;
                        touchStartPosition = currentPosition;
                    } else {
                        touchState = TR_STATE_FIRST_DOWN;
                    }
                    // Starts the clock for the 500 ms tap check on up; onStepTouchDown fires for
                    // every accepted down, on the thumb or off it.
                    lastTouchTime = System.currentTimeMillis();
                    if (stepListener != null) {
                        stepListener.onStepTouchDown(selectedStep);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState != TR_STATE_DOWN_ON_THUMB && touchState != TR_STATE_MOVING_THUMB) {
                        break;
                    }
                    touchState = TR_STATE_MOVING_THUMB;
                    float touchX = event.getX();

                    if (stepCount == 0) {
                        break;
                    }
                    // Pixels per whole step, which is two segments: with width 600 and stepCount 3
                    // this is 600/6*2 = 200, so dragging 300 px right from step 0 gives position
                    // 1.5.
                    int segmentWidth = getWidth() / (stepCount * 2) * 2;
                    currentPosition = touchStartPosition + (touchX - touchDownX) / segmentWidth;
                    if (currentPosition < minStep) {
                        currentPosition = minStep;
                    }
                    float targetPosition = Math.min(maxStep, stepCount - 1);
                    if (currentPosition > targetPosition) {
                        currentPosition = targetPosition;
                    }
                    // Rounds to the nearest step, so 1.5 becomes 2; onStepChanged fires only when
                    // the rounded step changes, so a drag reports each step once.
                    int newStep = Math.round(currentPosition);
                    if (stepListener != null && newStep != selectedStep) {
                        stepListener.onStepChanged(newStep);
                    }
                    selectedStep = newStep;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchState != TR_STATE_DOWN_ON_THUMB && touchState != TR_STATE_MOVING_THUMB
                            && touchState != TR_STATE_FIRST_DOWN) {
                        break;
                    }
                    boolean skipMove = false;
                    // 处理点击的逻辑
                    if (System.currentTimeMillis() - lastTouchTime < 500) {
                        // Reached only when up comes within 500 ms of down; the touch also counts
                        // as a tap only if horizontal travel stays under touchSlop, whether or not
                        // the down was on the thumb.
                        float upTouchX = event.getX();
                        if (Math.abs(upTouchX - touchDownX) < touchSlop) {
                            // Maps x to the step whose two-segment slot contains it: at width 600
                            // with 3 steps, x 350 gives 350*3/600 = 1.75, so step 1. Results past
                            // either end are clamped, and a step outside the allowed range leaves
                            // the selection unchanged.
                            int touchStep = (int) (upTouchX * stepCount / getWidth());
                            if (touchStep < 0) {
                                touchStep = 0;
                            } else if (touchStep > stepCount - 1) {
                                touchStep = stepCount - 1;
                            }
                            if (touchStep < minStep || touchStep > Math.min(maxStep, stepCount - 1)) {
                                touchStep = selectedStep;
                            }
                            if (touchStep != selectedStep) {
                                selectedStep = touchStep;
                                startMoveAnimation();
                                if (stepListener != null) {
                                    stepListener.onStepChanged(selectedStep);
                                }
                            }
                            skipMove = true;
                        }
                    }

                    // A drag that was not a tap snaps from the fractional thumb position to the
                    // rounded step.
                    if (!skipMove && touchState == TR_STATE_MOVING_THUMB) {
                        startMoveAnimation();
                    }
                    if (stepListener != null) {
                        stepListener.end(selectedStep);
                    }
                    // If the snap animation has already set TR_STATE_ANIMATING, it is kept so
                    // downs are ignored until the animation ends.
                    if (touchState != TR_STATE_ANIMATING) {
                        touchState = TR_STATE_NONE;
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (touchState != TR_STATE_DOWN_ON_THUMB && touchState != TR_STATE_MOVING_THUMB
                            && touchState != TR_STATE_FIRST_DOWN) {
                        break;
                    }
                    // Cancel never jumps to a tapped step; it only snaps a drag and reports end.
                    if (touchState == TR_STATE_MOVING_THUMB) {
                        startMoveAnimation();
                    }
                    if (stepListener != null) {
                        stepListener.end(selectedStep);
                    }
                    if (touchState != TR_STATE_ANIMATING) {
                        touchState = TR_STATE_NONE;
                    }
                    return true;
                default:
                    break;
            }

            // Keeps receiving the gesture only while a touch sequence is active.
            return touchState == TR_STATE_DOWN_ON_THUMB
                    || touchState == TR_STATE_MOVING_THUMB
                    || touchState == TR_STATE_FIRST_DOWN;
        }
    }

    /**
     * onStepChanged is called during drags and on taps; end is called on each up or cancel of an
     * active gesture, with the step selected at that moment.
     */
    public interface OnStepListener {
        void onStepTouchDown(int step);

        void end(int step);

        void onStepChanged(int step);
    }

}
