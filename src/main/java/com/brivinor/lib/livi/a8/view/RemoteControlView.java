/*
 * A circular three-direction control pad: each touch is classified by position as up, right, left
 * or none, and the listener gets the direction on press and 0 on release. The geometry is
 * recomputed from the view size on every draw and touch: a circle of radius min(width, height)/2
 * centred in the view, with arrows 120 degrees apart. onTouchEvent keeps currentDirection, which
 * draw uses to pick the idle centre image or the pressed image turned toward the pressed arrow. A
 * press never moves to another direction: sliding out of it ends the press.
 */
package com.brivinor.lib.livi.a8.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivinor.lib.livi.map.helper.MapHelperManager;

import app.resources.AppIntIds;

public class RemoteControlView extends View {

    private Drawable idleCenter;
    private Drawable activeCenter;

    private Drawable rightArrow;
    private Drawable leftArrow;
    private Drawable upArrow;

    private int normalColor;
    private int pressedColor;

    // 当前的触摸事件
    private int lastDirection;
    // 当前的按压方向
    private int currentDirection;

    private Paint paint;
    private RectF outerBounds;
    private RectF innerBounds;
    private Path path;

    private OnTouchCaseListener touchCaseListener;

    public RemoteControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle, 0);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener is optional; with none set, direction changes are tracked and drawn but not
     * reported.
     */
    private void notifyTouchCase(int touchCase) {
        if (touchCaseListener != null) {
            this.touchCaseListener.onTouchCase(touchCase);
        }
    }

    // 根据触点位置判断方向，0为非有效点区域（取消事件）
    private int getTouchDirection(float touchX, float touchY) {
        // The valid area is a ring: points farther than the radius, or closer than a quarter of
        // it, give 0. On a 200×200 view the radius is 100, so distances below 25 or above 100 are
        // rejected.
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = Math.min(centerX, centerY);

        double distance = MapHelperManager.getInstance().getDistance(touchX, touchY, centerX, centerY);
        if (distance > radius || distance < radius * 0.25f) {
            return 0;
        }

        float deltaX = touchX - centerX;
        float deltaY = touchY - centerY;
        // Screen y grows downward, so negative deltaY means above the centre. The up sector is
        // where |deltaX| < -deltaY / tan(30°), which is within 60 degrees either side of straight
        // up. With centre (100,100) and a touch at (150,40): deltaX is 50, deltaY is -60 and the
        // limit is 60/0.577 ≈ 103.9, so the result is 1.
        if (deltaY < 0) {
            double boardline = -deltaY / Math.tan(0.5235987755982988);
            if (Math.abs(deltaX) < boardline) {
                return 1;
            }
        }
        // The rest of the ring splits by side: right of the centre gives 2, left gives 3, and a
        // touch exactly on the vertical line below the centre gives 0.
        if (deltaX > 0) {
            return 2;
        } else if (deltaX < 0) {
            return 3;
        }
        return 0;
    }

    private void initView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);
        normalColor = 0xFF000000;
        pressedColor = 0xFF0000FF;
        lastDirection = 0;
        outerBounds = new RectF();
        innerBounds = new RectF();
        path = new Path();

        Resources resource = context.getResources();
        idleCenter = resource.getDrawable(AppIntIds.remote_idle);
        activeCenter = resource.getDrawable(AppIntIds.remote_pressed);

        upArrow = resource.getDrawable(AppIntIds.remote_arrow_up);
        rightArrow = resource.getDrawable(AppIntIds.remote_arrow_right);
        leftArrow = resource.getDrawable(AppIntIds.remote_arrow_left);
    }

    /**
     * The angle is in radians from the positive x axis and turns clockwise on screen because y
     * points down; the arrow is centred on that point at its intrinsic size.
     */
    private void drawArrow(Canvas canvas, Drawable arrow, int centerX, int centerY, float radius, double angle) {
        int intrWidth = arrow.getIntrinsicWidth();
        int intrHeight = arrow.getIntrinsicHeight();
        int x = centerX + (int) (radius * Math.cos(angle));
        int y = centerY + (int) (radius * Math.sin(angle));
        arrow.setBounds(x - intrWidth / 2, y - intrHeight / 2, x + intrWidth / 2, y + intrHeight / 2);
        arrow.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = Math.min(centerX, centerY);

        // 中心圆形
        if (currentDirection == 0) {
            idleCenter.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            idleCenter.draw(canvas);
        } else {
            activeCenter.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            float rotateAngle = 0;
            // Up needs no rotation; right and left turn the pressed image 120 degrees either way
            // to match the arrow positions. save and restore keep the rotation from affecting the
            // arrows drawn afterwards.
            switch (currentDirection) {
                case 2:
                    rotateAngle = 120;
                    break;
                case 3:
                    rotateAngle = -120;
                    break;
            }
            canvas.save();
            canvas.rotate(rotateAngle, centerX, centerY);
            activeCenter.draw(canvas);
            canvas.restore();
        }

        // Arrows sit at 68% of the radius: 4.712 rad (270°) is straight up, 0.524 rad (30°) is
        // right and below, and 2.618 rad (150°) is left and below, because y points down.
        float arrowRadius = 0.68f * radius;
        // 上箭头
        drawArrow(canvas, upArrow, centerX, centerY, arrowRadius, 4.71238898038469);
        // 右箭头
        drawArrow(canvas, rightArrow, centerX, centerY, arrowRadius, 0.5235987755982988);
        // 左箭头
        drawArrow(canvas, leftArrow, centerX, centerY, arrowRadius, 2.6179938779914944);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release sends 0 only if a press was active, so a down in a dead zone produces no
                // release callback.
                if (currentDirection != 0) {
                    notifyTouchCase(0);
                    currentDirection = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a press has ended, or never started, further moves are ignored until the
                // next down.
                if (currentDirection == 0) {
                    break;
                }
                int direction = getTouchDirection(event.getX(), event.getY());
                // Leaving the pressed sector or the ring ends the press with 0; the new sector is
                // not pressed until the finger is lifted and put down again.
                if (direction != currentDirection) {
                    this.notifyTouchCase(0);
                    currentDirection = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                currentDirection = getTouchDirection(event.getX(), event.getY());
                if (currentDirection != 0) {
                    notifyTouchCase(currentDirection);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action, dead-zone downs included, keeps the whole gesture
        // coming to this view.
        return true;
    }

    public void setOnTouchCaseListener(OnTouchCaseListener listener) {
        this.touchCaseListener = listener;
    }

    public static interface OnTouchCaseListener {
        /**
         * 方向：0 为松开或取消，1 上，2 右，3 左
         */
        void onTouchCase(int touchCase);
    }
}
