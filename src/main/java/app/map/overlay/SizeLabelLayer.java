/*
 * Draws each zone in the chosen list as a translucent filled quadrilateral with a white dashed
 * outline. Each zone gets a text label with its number and its width and height in the current
 * display unit. getDisplayPoints picks which list to show from the map type, the map label and the
 * selected device's serial number. drawLayer translates the canvas by the view matrix, draws every
 * zone except the selected one, then draws the selected one last so it is on top. Each label is
 * drawn in black, then in white one pixel up and right, which gives a shadow.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.MapResources;

import app.bean.LocationZone;
import app.bean.MapBean;
import app.device.DeviceUtils;
import app.device.RobotUnit;
import app.device2.DeviceBean2;
import app.session3.DeviceManager;

import java.util.List;

import app.util.DimenUtil;

public class SizeLabelLayer extends LayerDecorator {
    private Paint fillPaint;

    /**
     * Reused for every label's text and cleared before each use, so no new string is built per
     * zone.
     */
    private StringBuilder buf = new StringBuilder();
    private Paint textPaint;
    private float strokeWidth;
    private Path path;//区域矩框路径
    private PathEffect dashEffect;
    private Rect textBounds;
    private int textSize, smallTextSize;
    private float labelOffsetPx;
    private Paint shadowPaint;
    private int smallLineWidth, largeLineWidth;
    private int pointRadius;
    private int lineWidth;

    public SizeLabelLayer(OverlayHost overlay) {
        super(overlay);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        //标签文字相对矩框左上角的偏移
        labelOffsetPx = DimenUtil.dp(8);

        strokeWidth = DimenUtil.dp(1);

        path = new Path();

        float len = DimenUtil.dp(4);
        dashEffect = new DashPathEffect(new float[]{len, len}, 0);

        textBounds = new Rect();

        textSize = DimenUtil.sp(12);
        smallTextSize = DimenUtil.sp(14);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(0x20000000);
        shadowPaint.setStyle(Paint.Style.FILL);

        smallLineWidth = DimenUtil.dp(2);
        largeLineWidth = DimenUtil.dp(3);

        pointRadius = DimenUtil.dp(7);

        lineWidth = DimenUtil.dp(1);
    }

    /**
     * Maps the four corners with (value − offset) × scale / a[2], the same way LineLayer does; i
     * is the label's zero-based position.
     */
    private void drawLabel(Canvas canvas,
                           LocationZone loc, float scaleX, float scaleY, int i, int[] ix) {
        MapParams state = overlay.getMapState();
        int[] a = state.computeFit(state.getBitmapWidth(), state.getBitmapHeight());

        MapBean map = state.getMap();
        int shortest = a[2], ofsX = state.getOffsetX(), ofsY = state.getOffsetY();
        float[] xy = loc.getPath();

        float x = (xy[0] - ofsX) * scaleX / shortest, y = (xy[1] - ofsY) * scaleY / shortest;
        float x1 = (xy[2] - ofsX) * scaleX / shortest, y1 = (xy[3] - ofsY) * scaleY / shortest;
        float x2 = (xy[4] - ofsX) * scaleX / shortest, y2 = (xy[5] - ofsY) * scaleY / shortest;
        float x3 = (xy[6] - ofsX) * scaleX / shortest, y3 = (xy[7] - ofsY) * scaleY / shortest;

        path.reset();
        path.moveTo(x, y);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        //背景矩框
        fillPaint.setPathEffect(null);
        fillPaint.setColor(0x8080ffff);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, fillPaint);
        //白色虚线框
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setPathEffect(dashEffect);
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        //绘制标签
        float right = xy[4], bottom = xy[5];
        //右下点相对于左上点的像素值
        int w = Math.round(Math.abs(right - xy[0])), h = Math.round(Math.abs(bottom - xy[1]));

        int resolution = map.getResolution();

        RobotUnit unit = RobotUnit.getCurrent();

        // w × resolution / 100, then converted by the current unit; w 50 at resolution 5 gives
        // 2.5.
        float dw = unit.toDisplayValue(w * resolution / 100f);
        float dh = unit.toDisplayValue(h * resolution / 100f);

        String unitSym = unit.getSymbol();

        textPaint.setTextSize(textSize);

        buf.setLength(0);
        buf.append(i + 1).append("　");
        buf.append(dw).append(unitSym);
        buf.append(" x ");
        buf.append(dh).append(unitSym);

        //文字底纹
        textPaint.setColor(0xff000000);
        // Drawn dp(8) right of and above the first corner; the white copy that follows is offset
        // by one pixel.
        canvas.drawText(buf, 0, buf.length(), x + labelOffsetPx, y - labelOffsetPx, textPaint);
        //文字
        textPaint.setColor(0xffffffff);
        canvas.drawText(buf, 0, buf.length(), x + labelOffsetPx + 1, y - labelOffsetPx - 1, textPaint);
    }

    /**
     * drawLayer calls size() on the result, so whichever list is chosen must be non-null.
     */
    private List<LocationZone> getDisplayPoints() {
        MapParams state = overlay.getMapState();
        List<LocationZone> points;
        // For map type 10, when both the map label and the device serial exist but differ, the
        // state's elements are shown. In every other type 10 case the map's unused forbidden zones
        // are shown, or paint locations when those are null or empty. Other map types always show
        // the state's elements.
        if (state.getMapType() == 10) {
            MapBean map = state.getMap();
            String label = map.getLabel();
            if (label != null) {
                DeviceBean2 robot = DeviceManager.getInstance().getSelectedDevice();
                if (robot != null) {
                    String mapName = DeviceUtils.getRobotApi().getRobotInfo(robot).getSn();
                    if (mapName != null) {
                        if (mapName.equals(label)) {
                            points = map.getForbiddenZonesUnused();
                            if (points == null || points.size() == 0) {
                                points = map.getPaintLocations();
                            }
                        } else {
                            points = state.getElements();
                        }
                    } else {
                        points = map.getForbiddenZonesUnused();
                        if (points == null || points.size() == 0) {
                            points = map.getPaintLocations();
                        }
                    }
                } else {
                    points = map.getForbiddenZonesUnused();
                    if (points == null || points.size() == 0) {
                        points = map.getPaintLocations();
                    }
                }
            } else {
                points = map.getForbiddenZonesUnused();
                if (points == null || points.size() == 0) {
                    points = map.getPaintLocations();
                }
            }
        } else {
            points = state.getElements();
        }

        return points;
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams state = overlay.getMapState();

        List<LocationZone> points = getDisplayPoints();
        int size = points.size();
        if (size == 0) return;

        canvas.save();

        float[] matrixValues = state.fetchMatrixValues(false);
        float canvasOfsX = matrixValues[2], canvasOfsY = matrixValues[5];
        float scaleX = matrixValues[0], scaleY = matrixValues[4];
        canvas.translate(canvasOfsX, canvasOfsY);

        boolean rankingEnabled = CleanConfigProvider.getInstance().isRankingEnabled();
        // Rank indices are computed only when ranking is enabled; otherwise null is passed to each
        // label call.
        int[] ix = rankingEnabled ? MapResources.computeRankIndices(points) : null;

        int selectedIdx = -1;
        LocationZone selected = state.getSelected();

        for (int i = 0; i < size; i++) {
            LocationZone cur = points.get(i);
            // Matching is by reference, and the selected zone's position is kept for its label
            // number.
            if (cur == selected) {
                selectedIdx = i;
                continue;
            }
            drawLabel(canvas, cur, scaleX, scaleY, i, ix);
        }


        // The selected zone is drawn even if it is not in the list; selectedIdx then stays -1 and
        // its label number reads 0.
        if (selected != null) {
            drawLabel(canvas, selected, scaleX, scaleY, selectedIdx, ix);
        }

        canvas.restore();
    }

}
