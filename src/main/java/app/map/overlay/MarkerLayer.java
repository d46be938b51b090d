/*
 * Draws a marker drawable at a selected map point and a dashed polyline from the map state's view
 * bounds. A short tap on the map picks a new point. The tap is turned from view coordinates into a
 * bitmap pixel with the inverse of the view matrix. It is accepted only if that pixel's byte in
 * the image data is above 1. The point is stored in the map state as offset-adjusted raw
 * coordinates, which drawLayer reads back.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.core2.AppContext;
import app.log.Logger2;
import app.resources.AppIntIds;
import app.util.DimenUtil;
import com.brivinor.lib.livi.map.MapParams;

public class MarkerLayer extends LayerDecorator {

    private long downTime;
    private Drawable marker;
    private Paint dashPaint;
    private Path path;
    private int offsetX;
    private int offsetY;

    public MarkerLayer(OverlayHost overlay) {
        super(overlay);
        marker = AppContext.getApplication().getResources().getDrawable(AppIntIds.idleColor);
        float dash = DimenUtil.dp(4);
        DashPathEffect effect = new DashPathEffect(new float[]{dash, dash}, 0);
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(effect);
        dashPaint.setStrokeWidth(DimenUtil.dp(1));
        path = new Path();
        // Places the drawable's left edge 7 dp left of the point and its bottom edge 6 dp below
        // it.
        offsetX = DimenUtil.dp(-7);
        offsetY = DimenUtil.dp(6);
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams map = wrapped.getMapState();
        map.getMap();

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

        // Only translation goes on the canvas; scale is multiplied into the point by hand, so the
        // marker keeps its intrinsic pixel size at any zoom.
        canvas.translate(transX, transY);
        // draw selected pointer mark
        if (rawBounds != null) {
            // Subtracting the offset and multiplying by the scale gives a position on the
            // translated canvas: raw 120 with offset 20 and scale 2 gives 200.
            int centerX = (int) ((rawBounds[0] - map.getOffsetX()) * scaleX);
            int centerY = (int) ((rawBounds[1] - map.getOffsetY()) * scaleY);

            int width = marker.getIntrinsicWidth();
            int height = marker.getIntrinsicHeight();
            marker.setBounds(centerX + offsetX, centerY - height + offsetY, centerX + width + offsetX
                    , centerY + offsetY);
            marker.draw(canvas);
        }
        // draw route path
        if (viewBounds != null && viewBounds.length >= 2) {
            // Values are read as x, y pairs. The loop stops before the last index, so an odd
            // trailing value is ignored, and a two-value array only moves the path without drawing
            // a line.
            int end = viewBounds.length - 1;
            path.reset();
            path.moveTo(viewBounds[0], viewBounds[1]);
            for (int i = 2; i < end; i += 2) {
                path.lineTo(viewBounds[i], viewBounds[i + 1]);
            }
            canvas.drawPath(path, dashPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The wrapped chain sees the event first; if it consumes the event, no tap handling
        // happens here.
        if (super.onTouch(v, e)) {
            return true;
        }

        // While a route is shown, taps never change the selected point.
        if (wrapped.getMapState().getViewBounds() != null) {
            return false;
        }

        MapParams map = wrapped.getMapState();
        map.getMap();
        // check click
        boolean click = false;
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Only an up event within 500 ms of the last down counts as a tap; moves and other
                // actions never do.
                if (System.currentTimeMillis() - downTime < 500) {
                    click = true;
                }
                break;
        }
        if (!click) {
            return false;
        }
        float touchX = e.getX();
        float touchY = e.getY();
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
        Logger2.logObjects("mapX:", rawX, ", mapY:", rawY);
        // check raw
        if (rawX < 0 || rawX >= map.getBitmapWidth() || rawY < 0 || rawY >= map.getBitmapHeight()) {
            v.invalidate();
            return true;
        }
        // Row-major index, one byte per pixel. The length check covers data shorter than width *
        // height.
        int offset = rawY * map.getBitmapWidth() + rawX;
        byte[] data = map.getImageData();
        // Only pixels whose unsigned value is above 1 are selectable. The offset is added back, so
        // drawLayer's subtraction returns the same pixel.
        if (offset < data.length && ((data[offset] & 0xff) > 1)) {
            float[] rawBounds = new float[2];
            rawBounds[0] = rawX + map.getOffsetX();
            rawBounds[1] = rawY + map.getOffsetY();
            map.setRawBounds(rawBounds);
        }
        v.invalidate();
        return true;
    }

}
