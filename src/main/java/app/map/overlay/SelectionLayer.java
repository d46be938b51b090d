/*
 * Shows and edits a single selected map point. drawLayer draws a square highlight, a handle
 * drawable and, if present, a dashed polyline from the view bounds. onTouch lets a press place the
 * point, or grab it and drag it. While view bounds exist, touches go straight to the inherited
 * handling and the point cannot be edited. The point is kept in the map state as offset-adjusted
 * raw coordinates. A down event records the touch in downX and downY and the point's start value
 * in dragOffset, and move events compute the new position from those.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.core2.AppContext;
import app.resources.AppIntIds;
import app.util.DimenUtil;
import com.brivinor.lib.livi.map.MapParams;

public class SelectionLayer extends LayerDecorator {

    private long downTime;
    float downX;
    float downY;
    private Drawable handle;
    private Paint fillPaint, strokePaint;
    private float strokeWidth;
    private PathEffect dashEffect;
    private Path rectPath;
    private int handleOffsetX;
    private int handleOffsetY;
    private boolean dragging;
    /**
     * Copy of the point when the drag began; each move is applied relative to it, not added to the
     * previous move.
     */
    private float[] dragOffset = new float[2];

    public SelectionLayer(OverlayHost overlay) {
        super(overlay);

        handle = AppContext.getApplication().getResources().getDrawable(AppIntIds.idleColor);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        strokeWidth = DimenUtil.dp(1);
        // -------------------------------------------------- stroke
        float dash = DimenUtil.dp(4);
        dashEffect = new DashPathEffect(new float[]{dash, dash}, 0);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(dashEffect);
        strokePaint.setStrokeWidth(DimenUtil.dp(1));
        // -------------------------------------------------- path
        rectPath = new Path();
        handleOffsetX = DimenUtil.dp(-10);
        handleOffsetY = DimenUtil.dp(6);
    }

    /**
     * True if (x, y) lies within 15 map units of the point on both axes, edges included. x and y
     * must be offset-adjusted like rawBounds: a point at (100, 50) accepts x from 85 to 115.
     */
    private boolean containsPoint(float[] rawBounds, int x, int y) {
        float rawX = rawBounds[0];
        float rawY = rawBounds[1];
        int ratio = 15;
        return x >= rawX - ratio && x <= rawX + ratio && y >= rawY - ratio && y <= rawY + ratio;
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams map = wrapped.getMapState();

        float[] rawBounds = map.getRawBounds();
        float[] viewBounds = map.getViewBounds();

        if (rawBounds == null && viewBounds == null) {
            return;
        }

        canvas.save();
        float[] values = map.fetchMatrixValues(false);
        // transX, transY
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        // scaleX, scaleY
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        // Only translation goes on the canvas; scale is applied by hand to the point and to the
        // highlight size, so the handle keeps its pixel size while the square grows with zoom.
        canvas.translate(transX, transY);
        // draw selected pointer mark
        if (rawBounds != null) {
            int centerX = (int) ((rawBounds[0] - map.getOffsetX()) * scaleX);
            int centerY = (int) ((rawBounds[1] - map.getOffsetY()) * scaleY);
            // The highlight is drawn before the handle, so the handle appears on top.
            drawHighlight(canvas, centerX, centerY, scaleX, scaleY);

            int width = handle.getIntrinsicWidth();
            int height = handle.getIntrinsicHeight();
            handle.setBounds(centerX + handleOffsetX, centerY - height + handleOffsetY, centerX + width + handleOffsetX
                    , centerY + handleOffsetY);
            handle.draw(canvas);
        }
        // draw route path
        if (viewBounds != null && viewBounds.length >= 2) {
            // Values are read as x, y pairs and an odd trailing value is ignored. rectPath is
            // reused here after the highlight has used it.
            int end = viewBounds.length - 1;
            rectPath.reset();
            rectPath.moveTo(viewBounds[0], viewBounds[1]);
            for (int i = 2; i < end; i += 2) {
                rectPath.lineTo(viewBounds[i], viewBounds[i + 1]);
            }
            canvas.drawPath(rectPath, strokePaint);
        }
        canvas.restore();
    }

    private void drawHighlight(Canvas canvas, float centerX, float centerY, float scaleX, float scaleY) {
        // Half side of 15 map units converted to pixels, matching the grab area of containsPoint:
        // scale 2 gives a 60 px square.
        float h = 15 * scaleX;
        float v = 15 * scaleY;
        float left = centerX - h;
        float top = centerY - v;
        float right = centerX + h;
        float bottom = centerY + v;

        rectPath.reset();
        rectPath.moveTo(left, top);
        rectPath.lineTo(right, top);
        rectPath.lineTo(right, bottom);
        rectPath.lineTo(left, bottom);
        rectPath.close();

        // Both passes share fillPaint, so each sets what it needs: a half-transparent fill, then a
        // white dashed outline.
        fillPaint.setPathEffect(null);
        fillPaint.setColor(0x8080ffff);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(rectPath, fillPaint);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setPathEffect(dashEffect);
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(rectPath, fillPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        MapParams map = wrapped.getMapState();
        float[] viewBounds = map.getViewBounds();
        // With a route shown, the selection cannot be edited and only the inherited handling runs.
        if (viewBounds != null) {
            return super.onTouch(v, e);
        }
        // --------------------------------------------- check
        int action = e.getAction();
        float touchX, touchY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                touchX = downX = e.getX();
                touchY = downY = e.getY();
                float[] values = map.fetchMatrixValues(false);
                // transX, transY
                float transX = values[Matrix.MTRANS_X];
                float transY = values[Matrix.MTRANS_Y];
                // scaleX, scaleY
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                // rawX, rawY
                int rawX = (int) ((touchX - transX) / scaleX);
                int rawY = (int) ((touchY - transY) / scaleY);

                dragging = false;
                float[] rawBounds = map.getRawBounds();
                // With no point yet, a press inside the bitmap creates one there and starts a
                // drag; a press outside selects nothing.
                if (rawBounds == null) {
                    if (rawX >= 0 && rawX < map.getBitmapWidth() && rawY >= 0 && rawY < map.getBitmapHeight()) {
                        rawBounds = new float[]{rawX + map.getOffsetX(), rawY + map.getOffsetY()};
                        map.setRawBounds(rawBounds);
                        dragging = true;
                    }
                } else {
                    // With an existing point, a drag starts only if the press falls within its
                    // 15-unit box; a press elsewhere leaves the point where it is.
                    dragging = containsPoint(rawBounds, rawX + map.getOffsetX(), rawY + map.getOffsetY());
                }
                if (dragging) {
                    // Saved for a newly placed point too, so its drag starts from where it was
                    // placed.
                    System.arraycopy(rawBounds, 0, dragOffset, 0, rawBounds.length);
                }
                v.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Without an active drag, moves fall through to the inherited handling below.
                if (dragging) {
                    touchX = e.getX();
                    touchY = e.getY();
                    moveSelection(touchX, touchY);
                    v.invalidate();
                }
                break;
        }
        // --------------------------------------------- click super
        if (dragging || super.onTouch(v, e)) {
            return true;
        }

        return false;
    }

    private void moveSelection(float touchX, float touchY) {
        MapParams map = wrapped.getMapState();
        float[] values = map.fetchMatrixValues(false);
        // scaleX, scaleY
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        // Distance from the down point, not from the last move, in map units. Moving 40 px right
        // at scale 2 gives -20, so x becomes the start plus 20.
        float vx = downX - touchX;
        float vy = downY - touchY;
        float rawX = vx / scaleX;
        float rawY = vy / scaleY;

        float[] rawBounds = map.getRawBounds();
        rawBounds[0] = dragOffset[0] - rawX;
        rawBounds[1] = dragOffset[1] - rawY;

        // Clamped inclusively to [offset, offset + bitmap width] on x and [offset, offset +
        // bitmap height] on y.
        rawBounds[0] = Math.max(map.getOffsetX(), rawBounds[0]);
        // The upper bound is the width itself, one past the last pixel a press can select.
        rawBounds[0] = Math.min(map.getOffsetX() + map.getBitmapWidth(), rawBounds[0]);
        rawBounds[1] = Math.max(map.getOffsetY(), rawBounds[1]);
        rawBounds[1] = Math.min(map.getOffsetY() + map.getBitmapHeight(), rawBounds[1]);
    }

}
