/*
 * Draws an ordered route over the map: a dashed line joining the points whose ids come from the
 * map state, then a filled circle at each of those points, numbered 1, 2, 3 in route order.
 * drawLayer picks the id list by map type and looks up each id in the state's coordinate table. It
 * maps each point to the screen with the current matrix. Both passes skip the same ids, so the
 * line and the numbered circles always agree.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.List;

import app.util.DimenUtil;
import com.brivinor.lib.livi.map.MapParams;

public class NumberedPathOverlay extends LayerDecorator {
    private Paint linePaint;
    private Paint labelPaint;
    private Paint pointPaint;
    private int strokeColor = 0x60000000;
    private Path linePath;
    private Rect textBounds;

    /**
     * Vertical pixel lift applied to every point, so the line and circles sit above the mapped
     * coordinate rather than on it; it does not change with zoom.
     */
    private int labelOffset = DimenUtil.getDimenInt(8) + DimenUtil.getDimen(12);
    private int circleRadius = DimenUtil.getDimen(10);

    public NumberedPathOverlay(OverlayHost mapView2) {
        super(mapView2);
        float size = DimenUtil.getDimen(6);
        // Dash and gap have equal length, and phase 0 starts each path with a dash.
        DashPathEffect effect = new DashPathEffect(new float[]{size, size}, 0);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(DimenUtil.getDimen(10));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(strokeColor);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(strokeColor);
        linePaint.setPathEffect(effect);
        linePaint.setStrokeWidth(DimenUtil.getDimen(1));

        linePath = new Path();
        textBounds = new Rect();
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams state = mapHolder.getMapParams();
        if (!state.isDrawTiles()) {
            return;
        }
        SparseArray<int[]> coords = state.getTypeMap();
        if (coords == null) {
            return;
        }
        List<Integer> indices;
        final int type = state.getMapType();
        // Types 3 and 22 read the state's own id list, type 5 reads the map's type ids, and every
        // other type reads the map's default ids; list order is drawing order.
        if (type == 3) {
            indices = state.getPointIds();
        } else if (type == 5) {
            indices = state.getMap().getTypePointIds();
        } else if (type == 22) {
            indices = state.getPointIds();
        } else {
            indices = state.getMap().getDefaultPointIds();
        }

        final int size = indices.size();
        if (size < 1) {
            return;
        }
        canvas.save();
        // Only the translation goes onto the canvas; scale is multiplied into each coordinate by
        // hand, so stroke width, circle radius and text size keep the same pixel size at every
        // zoom.
        float[] matrix = state.fetchMatrixValues(false);
        float offsetX = matrix[2];
        float offsetY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        canvas.translate(offsetX, offsetY);
        linePath.reset();
        int loopIndex = 0;
        for (int i = 0; i < size; i++) {
            int index = indices.get(i);
            int[] xy = coords.get(index);
            if (xy != null) {
                float dx = xy[0] * scaleX;
                float dy = xy[1] * scaleY - labelOffset;
                // Ids without coordinates are skipped, so the path starts at the first id that has
                // them; if none do, an empty path is drawn.
                if (loopIndex == 0) {
                    linePath.moveTo(dx, dy);
                    loopIndex = 1;
                } else {
                    linePath.lineTo(dx, dy);
                }
            }
        }
        canvas.drawPath(linePath, linePaint);

        int order = 0;
        for (int i = 0; i < size; i++) {
            int index = indices.get(i);
            int[] xy = coords.get(index);
            if (xy != null) {
                float dx = xy[0] * scaleX;
                float dy = xy[1] * scaleY - labelOffset;
                canvas.drawCircle(dx, dy, circleRadius, pointPaint);
                // The counter advances only for drawn points, so labels stay consecutive: for ids
                // [7, 9, 4] with 9 missing, 7 gets 1 and 4 gets 2.
                order++;
                String label = String.valueOf(order);
                // Bounds are measured from the baseline, so top is negative: with top -10 and
                // bottom 0 the baseline lands 5 px below the circle centre; both sums use int
                // division.
                labelPaint.getTextBounds(label, 0, label.length(), textBounds);
                // 按文字外框中心对齐到圆心
                canvas.drawText(label,
                        dx - (textBounds.left + textBounds.right) / 2,
                        dy - (textBounds.top + textBounds.bottom) / 2,
                        labelPaint);
            }
        }
        // Undoes the translate so layers drawn afterwards get the unshifted canvas.
        canvas.restore();
    }
}
