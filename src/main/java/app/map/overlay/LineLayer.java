/*
 * Draws the map's forbidden zones. Type 0 zones are thick red lines with a white border. Other
 * types are filled quadrilaterals with a white dashed outline, and type 2 is drawn only when the
 * map state allows roads. drawLayer shifts the canvas once by the view matrix translation, then
 * drawSegment scales each point by the matrix scale and divides by the fit value. The selected
 * zone is held back and drawn last so it lies on top. Stroke widths are sized from the view width
 * on the first frame and again after reset.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.tuya.sdk.log.R;
import com.brivinor.lib.livi.map.MapParams;

import app.bean.LocationZone;

import java.util.List;

import app.util.DimenUtil;

public class LineLayer extends LayerDecorator {
    /**
     * This one paint is reconfigured for every draw call, so each step must set the path effect,
     * style, width and colour it needs.
     */
    private Paint linePaint;

    private float strokeWidth;
    //区域矩框路径
    private Path path;
    private PathEffect dashEffect;
    /**
     * Cleared once the widths are computed; reset sets it again so the widths are recomputed for
     * the current view size.
     */
    private boolean firstFrame = true;
    /**
     * largeStrokeWidth is one hundredth of the view width, and baseStrokeWidth adds dp(2) to it.
     * For a 1080 px view the red stroke is 10.8 px, and the white one shows dp(1) past it on each
     * side.
     */
    private float largeStrokeWidth, baseStrokeWidth;

    public LineLayer(OverlayHost overlay) {
        super(overlay);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        strokeWidth = DimenUtil.dp(1);

        path = new Path();

        float len = DimenUtil.dp(4);
        dashEffect = new DashPathEffect(new float[]{len, len}, 0);
    }

    private void drawSegment(Canvas canvas,
                             LocationZone segment, float scaleX, float scaleY) {
        MapParams state = overlay.getMapState();

        if (!state.isDrawRoads()) {
            if (segment.getType() == 2) {
                return;
            }
        }

        // Every scaled coordinate below is divided by a[2].
        int[] a = state.computeFit(state.getBitmapWidth(), state.getBitmapHeight());
        state.getMap();
        int shortest = a[2];

        float fOfsX, fOfsY;

        byte type = segment.getType();
        // A type 0 zone uses only its first two points, as the ends of one line.
        if (type == 0) {

            float xy[] = segment.getPath();
            int ofsX = state.getOffsetX(), ofsY = state.getOffsetY();
            fOfsX = ofsX;
            fOfsY = ofsY;
            float x = (xy[0] - fOfsX) * scaleX / shortest,
                    y = (xy[1] - fOfsY) * scaleY / shortest;

            float x1 = (xy[2] - fOfsX) * scaleX / shortest,
                    y1 = (xy[3] - fOfsY) * scaleY / shortest;

            // Clears any dash the previous zone's outline left on the shared paint.
            linePaint.setPathEffect(null);

            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(0xffffffff);
            linePaint.setStrokeWidth(baseStrokeWidth);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            // The wide white line goes first and the narrower red line over it, leaving a white
            // edge.
            canvas.drawLine(x, y, x1, y1, linePaint);

            //红色线条
            linePaint.setColor(0xffff0000);
            linePaint.setStrokeWidth(largeStrokeWidth);
            canvas.drawLine(x, y, x1, y1, linePaint);
            return;
        }
        // Other types read eight values, four corners in order, and the path closes back to the
        // first corner.
        float xy[] = segment.getPath();
        int ofsX = state.getOffsetX(), ofsY = state.getOffsetY();
        fOfsX = ofsX;
        fOfsY = ofsY;
        float x = (xy[0] - fOfsX) * scaleX / shortest, y = (xy[1] - fOfsY) * scaleY / shortest;
        float x1 = (xy[2] - fOfsX) * scaleX / shortest, y1 = (xy[3] - fOfsY) * scaleY / shortest;
        float x2 = (xy[4] - fOfsX) * scaleX / shortest, y2 = (xy[5] - fOfsY) * scaleY / shortest;
        float x3 = (xy[6] - fOfsX) * scaleX / shortest, y3 = (xy[7] - fOfsY) * scaleY / shortest;

        path.reset();
        path.moveTo(x, y);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        //背景矩框

        int fillColor;
        if (type == 1) {
            fillColor = -R.anim.abc_fade_in;
        } else {
            fillColor = 0x80ff00ff;
        }
        linePaint.setPathEffect(null);
        linePaint.setColor(fillColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, linePaint);
        //白色虚线框
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setPathEffect(dashEffect);
        linePaint.setColor(0xffffffff);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);

    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams state = overlay.getMapState();

        if (firstFrame) {
            largeStrokeWidth = state.getView().getWidth() / 100f;
            baseStrokeWidth = largeStrokeWidth + DimenUtil.dp(2);
            firstFrame = false;
        }

        List<LocationZone> lines = state.getMap().getForbiddenZones();
        int size = lines.size();
        // An empty list returns before save, so no restore is needed.
        if (size == 0) return;

        canvas.save();

        // Indices 2 and 5 of the matrix values are the translation, and 0 and 4 the scale; only
        // the translation goes to the canvas, and the scale is applied per point.
        float[] matrixValues = state.fetchMatrixValues(false);
        float canvasOfsX = matrixValues[2], canvasOfsY = matrixValues[5];
        float scaleX = matrixValues[0], scaleY = matrixValues[4];
        canvas.translate(canvasOfsX, canvasOfsY);

        boolean hasSelected = false;
        LocationZone selected = state.getSelected();

        for (int i = 0; i < size; i++) {
            LocationZone line = lines.get(i);
            // Matching is by reference, so only that exact object is deferred.
            if (line == selected) {
                hasSelected = true;
                continue;
            }
            drawSegment(canvas, line, scaleX, scaleY);
        }
        // The selected zone is drawn only if it was found in the list.
        if (hasSelected && selected != null) {
            drawSegment(canvas, selected, scaleX, scaleY);
        }

        canvas.restore();
    }

    @Override
    public void reset() {
        super.reset();
        firstFrame = true;
    }
}
