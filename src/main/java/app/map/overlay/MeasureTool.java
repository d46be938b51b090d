/*
 * Edits the currently selected map zone on an overlay by drawing grab handles and a size label for
 * it and turning touch gestures into moving, resizing, rotating or removing its points. On
 * ACTION_DOWN, hitTestHandles (or findObjectAt as a fallback) picks a handle code kept in
 * activeHandle, and the helpers it calls snapshot the zone's path and angles into fields. Each
 * ACTION_MOVE passes that code to one drag method, which builds new points in a reused scratch
 * array and hands them to applyPointsIfInBounds. ACTION_UP either removes the zone after a tap on
 * its start handle or runs the recharge check. Type 0 zones are two-point segments and every other
 * type is a four-corner shape, and screen and map coordinates convert through the map matrix's
 * scale and translation plus the map offset.
 */
package app.map.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.toast.Toaster;

import app.codec.Writer2;
import app.bean.LocationZone;
import app.core2.AppContext;
import app.device.RobotUnit;
import app.resources.AppIntIds;
import app.resources.ResourceIds2;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.A8MapHelper;
import com.brivinor.lib.livi.map.helper.GeometryUtils;

import java.util.List;

import app.util.DimenUtil;

/**
 * Touch events are consumed here while a zone is selected and otherwise passed to
 * LayerDecorator.onTouch; drawing happens through the drawLayer override.
 */
public class MeasureTool extends LayerDecorator {

    /**
     * Screen position of the last ACTION_DOWN. Moves never update it, so dragWholeShape and
     * removeSelectedIfFar measure the total movement since the finger went down.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Handle code from hitTestHandles: 0 none, 1 start point, 2 rotate corner, 3 resize corner, 4
     * whole body, 5 segment end point.
     */
    private int activeHandle;

    private final StringBuilder labelBuilder = new StringBuilder();
    /**
     * Half the side, in pixels, of the square each handle icon is drawn into around its point.
     */
    private float handleHitSize = DimenUtil.dp(13);
    private final Paint labelPaint = new Paint();

    /**
     * Reused each frame as the straight baseline that the size label is drawn along.
     */
    private Path curvePath;
    private float labelOffset;
    /**
     * Scratch buffers of 8 and 4 floats, created lazily and reused on every move;
     * applyPointsIfInBounds copies their values into the zone path, so the zone never holds these
     * arrays.
     */
    private float[] shapePoints;

    private Drawable startPointIcon;
    private Drawable midPointIcon;
    private Drawable endPointIcon;
    /**
     * Screen-pixel radius within which a touch counts as grabbing a handle.
     */
    private float hitThreshold;
    private float[] linePoints;
    /**
     * Decides whether onTouch consumes the event; set on ACTION_DOWN and left unchanged until the
     * next one.
     */
    private boolean hasSelection;
    /**
     * Edge angle set by beginSectorDrag (p0 to p1) or beginCircleDrag (center to corner 1); which
     * meaning holds depends on which of them ran last.
     */
    private double segmentAngle;
    /**
     * Largest pixel movement between down and up that still counts as a tap on the start handle
     * and removes the zone.
     */
    private int removeThreshold;
    /**
     * Pixel margin added around a zone's outline when hit testing; hitsShape divides it by the map
     * scale to get map units.
     */
    private float shapeHalf;
    /**
     * Copy of the zone path taken on ACTION_DOWN. Drags offset from this copy rather than from the
     * live path, so successive move events do not add up.
     */
    private float[] selectedPoints;
    private double startAngle;
    /**
     * Center, radius and corner angles captured by beginCircleDrag for dragSquareCorners.
     */
    private float centerX;
    private float centerY;
    private float circleRadius;
    private double flippedStartAngle;
    private char[] charBuffer;
    /**
     * Time in milliseconds of the last out-of-bounds toast; starting at 0, the first warning
     * passes the 2500 ms check.
     */
    private long lastWarningTime;

    public MeasureTool(OverlayHost host) {
        super(host);
        // Sizes are converted from dp or sp once here, so icons, hit radii and label scale with
        // screen density.
        labelPaint.setTextSize(DimenUtil.sp(12));
        labelPaint.setAntiAlias(true);
        curvePath = new Path();
        labelOffset = DimenUtil.dp(8);
        Resources res = AppContext.getApplication().getResources();
        startPointIcon = res.getDrawable(AppIntIds.handleStart);
        midPointIcon = res.getDrawable(AppIntIds.handleMid);
        endPointIcon = res.getDrawable(AppIntIds.handleEnd);
        hitThreshold = DimenUtil.dp(13);
        removeThreshold = DimenUtil.dp(20);
        shapeHalf = DimenUtil.dp(10);
    }

    /**
     * 点击到虚拟墙，取最上层的那个
     */
    private LocationZone findObjectAt(float f, float f2) {
        MapParams mapParams = mapHolder.get();
        List<LocationZone> allObject = mapParams.getMap().getZones();
        int size = allObject.size();
        // An empty zone list gives null, which onTouch treats as a tap on empty map.
        if (size == 0) {
            return null;
        }
        // Undo the matrix translation and scale to get map coordinates relative to the map offset;
        // hitsShape adds the offset back.
        float[] fetchMatrixValues = mapParams.fetchMatrixValues(false);
        float f3 = (f - fetchMatrixValues[2]) / fetchMatrixValues[0];
        float f4 = (f2 - fetchMatrixValues[5]) / fetchMatrixValues[4];
        LocationZone involvedZone = mapParams.getSelected();
        // Walks from the end so the zone stored last wins where zones overlap. The selected zone
        // is skipped because onTouch calls this only after hitTestHandles found no hit on it.
        for (int i2 = size - 1; i2 >= 0; i2--) {
            LocationZone virtualBaseData = allObject.get(i2);
            if (virtualBaseData != involvedZone && hitsShape(virtualBaseData, f3, f4)) {
                return virtualBaseData;
            }
        }
        return null;
    }

    /**
     * Handle 5: moves a segment's end point to the touch while the start point from the snapshot
     * stays fixed.
     */
    private void dragRegularPolygon(float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        mapParams.getMap();
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        float[] matrix = mapParams.fetchMatrixValues(false);
        // Touch in absolute map coordinates (offset included), the same space as the zone path.
        float absTouchX = (targetX - matrix[2]) / matrix[0] + offsetX;
        float absTouchY = (targetY - matrix[5]) / matrix[4] + offsetY;
        float basePointX = selectedPoints[0];
        float basePointY = selectedPoints[1];
        double dstDistence = A8MapHelper.getInstance().getDistance(basePointX, basePointY, absTouchX, absTouchY);
        // Segment length is held to 10..160 map units by sliding the point along the same
        // direction, so a touch 200 units straight out from the base lands 160 units out.
        if (dstDistence < 10.0f) {
            double degree = A8MapHelper.getInstance().getDegree(basePointX, basePointY, absTouchX, absTouchY);
            absTouchX = (float) (basePointX + (Math.cos(degree) * 10));
            absTouchY = (float) (basePointY + (Math.sin(degree) * 10));
        } else if (dstDistence > 160.0f) {
            double degree = A8MapHelper.getInstance().getDegree(basePointX, basePointY, absTouchX, absTouchY);
            absTouchX = (float) (basePointX + (Math.cos(degree) * 160));
            absTouchY = (float) (basePointY + (Math.sin(degree) * 160));
        }
        float[] points = getLinePoints();
        points[0] = basePointX;
        points[1] = this.selectedPoints[1];
        points[2] = absTouchX;
        points[3] = absTouchY;
        applyPointsIfInBounds(points);
    }

    private void showToastThrottled() {
        long now = System.currentTimeMillis();
        // Within 2500 ms of the previous toast nothing is shown, so a drag that keeps leaving the
        // bounds gives one message instead of one per move event.
        if (now - lastWarningTime < 2500) {
            return;
        }
        lastWarningTime = now;
        Toaster.DEFAULT.toasts(ResourceIds2.measureTooFast);
    }


    /**
     * All or nothing: if any point lies outside the allowed area, the zone keeps its previous
     * points and a throttled toast appears; otherwise every value is copied into the zone's path.
     */
    private void applyPointsIfInBounds(float[] newPoints) {
        MapParams mapParams = getMapState();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        int tileX = mapParams.getBitmapWidth();
        int tileY = mapParams.getBitmapHeight();
        // Allowed area is the map bitmap widened by 200 map units on every side; e.g. offset 100
        // and bitmap width 500 allow x from -100 to 800.
        int left = offsetX - 200;
        int right = offsetX + tileX + 200;
        int top = offsetY - 200;
        int bottom = offsetY + tileY + 200;
        boolean out = false;
        for (int i = 0; i < newPoints.length / 2; i++) {
            float px = newPoints[i * 2];
            float py = newPoints[i * 2 + 1];
            if (px < left || px > right || py < top || py > bottom) {
                out = true;
                break;
            }
        }
        if (out) {
            showToastThrottled();
            return;
        }
        // Writes in place into the array from getPath, which therefore needs at least
        // newPoints.length entries (4 for a segment, 8 for a four-corner shape).
        float[] target = zone.getPath();
        for (int i = 0; i < newPoints.length; i++) {
            target[i] = newPoints[i];
        }
    }

    /**
     * Handle 3: resizes a four-corner shape from its third corner while corner 0 from the snapshot
     * and both edge directions stay fixed.
     */
    private void dragRectangle(float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        mapParams.getMap();
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        float[] matrix = mapParams.fetchMatrixValues(false);
        float absTouchX = (targetX - matrix[2]) / matrix[0] + offsetX;
        float absTouchY = (targetY - matrix[5]) / matrix[4] + offsetY;
        float basePointX = selectedPoints[0];
        float basePointY = selectedPoints[1];
        // The touch vector is split into a part along the p0 to p1 edge and a part along the
        // perpendicular stored in angleFlip by beginSectorDrag.
        double touchAngle = A8MapHelper.getInstance().getDegree(basePointX, basePointY, absTouchX, absTouchY);
        double angleOffset = touchAngle - segmentAngle;
        double distance = A8MapHelper.getInstance().getDistance(basePointX, basePointY, absTouchX, absTouchY);
        double adjustedDistance1 = Math.cos(angleOffset) * distance;
        double adjustedDistance2 = distance * Math.sin(angleOffset);
        // Each side is clamped to 10..160 map units; a negative projection becomes 10, so the
        // shape cannot flip past its base corner. Example: edge angle 0, base (0,0), touch
        // (100,50) gives corners (0,0), (100,0), (100,50), (0,50).
        if (adjustedDistance1 < 10) {
            adjustedDistance1 = 10;
        } else if (adjustedDistance1 > 160) {
            adjustedDistance1 = 160;
        }
        if (adjustedDistance2 < 10) {
            adjustedDistance2 = 10;
        } else if (adjustedDistance2 > 160) {
            adjustedDistance2 = 160;
        }
        // Corners are rebuilt as p0, p1 along the edge, p2 as p1 plus the perpendicular, p3 as p0
        // plus the perpendicular.
        float[] points = getShapePoints();
        points[0] = basePointX;
        points[1] = basePointY;
        points[2] = (float) (basePointX + Math.cos(segmentAngle) * adjustedDistance1);
        points[3] = (float) (basePointY + Math.sin(segmentAngle) * adjustedDistance1);
        points[6] = (float) (basePointX + Math.cos(angleFlip) * adjustedDistance2);
        points[7] = (float) (basePointY + Math.sin(angleFlip) * adjustedDistance2);
        points[4] = (float) (points[2] + Math.cos(angleFlip) * adjustedDistance2);
        points[5] = (float) (points[3] + Math.sin(angleFlip) * adjustedDistance2);
        applyPointsIfInBounds(points);
    }

    /**
     * Handle 2: rotates all four corners about the captured center so corner 1 points toward the
     * finger. Every corner is placed at circleRadius, so size is kept when all corners are that
     * far from the center, as in a rectangle.
     */
    private void dragSquareCorners(float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        mapParams.getMap();
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        float[] matrix = mapParams.fetchMatrixValues(false);
        float absTouchX = (targetX - matrix[2]) / matrix[0] + offsetX;
        float absTouchY = (targetY - matrix[5]) / matrix[4] + offsetY;
        double touchAngle = A8MapHelper.getInstance().getDegree(centerX, centerY, absTouchX, absTouchY);
        // Rotation from corner 1's original direction to the touch direction; a touch a quarter
        // turn around from corner 1 turns every corner by a quarter turn.
        double angleOffset = touchAngle - segmentAngle;
        float[] points = getShapePoints();
        points[0] = (float) (centerX + circleRadius * Math.cos(startAngle + angleOffset));
        points[1] = (float) (centerY + circleRadius * Math.sin(startAngle + angleOffset));
        points[2] = (float) (centerX + circleRadius * Math.cos(segmentAngle + angleOffset));
        points[3] = (float) (centerY + circleRadius * Math.sin(segmentAngle + angleOffset));
        points[4] = (float) (centerX + circleRadius * Math.cos(flippedStartAngle + angleOffset));
        points[5] = (float) (centerY + circleRadius * Math.sin(flippedStartAngle + angleOffset));
        points[6] = (float) (centerX + circleRadius * Math.cos(angleFlip + angleOffset));
        points[7] = (float) (centerY + circleRadius * Math.sin(angleFlip + angleOffset));
        applyPointsIfInBounds(points);
    }

    /**
     * Runs on release after a move, resize or rotate. When a charge bitmap, touch listener and
     * selection all exist and A8MapHelper reports the zone touching the recharge area, the
     * listener's mode is set to the zone type; any missing piece ends the method with no effect.
     */
    private void rechargeIfInZone() {
        MapParams mapParams = mapHolder.get();
        Bitmap chargeBitmap = mapParams.getChargeBitmap();
        if (chargeBitmap == null) {
            return;
        }
        Writer2 reader = mapParams.getTouchListener();
        if (reader == null) {
            return;
        }
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        boolean inZone = A8MapHelper.getInstance()
                .checkZoneContactRecharge(zone, mapParams.getMap(), chargeBitmap);
        if (inZone) {
            reader.setMode(zone.getType());
        }
    }

    /**
     * Angle paired with segmentAngle: a quarter turn beyond it after beginSectorDrag (the
     * perpendicular edge), a half turn beyond it after beginCircleDrag (the corner opposite corner
     * 1).
     */
    private double angleFlip;


    /**
     * Called on release of the start handle. A movement of at most removeThreshold pixels between
     * down and up deselects the zone and takes it out of the map's zone list; a longer one leaves
     * it. Either way the touch listener, if present, is reset.
     */
    private void removeSelectedIfFar(float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        double distance = A8MapHelper.getInstance().getDistance(lastTouchX, lastTouchY, targetX, targetY);
        boolean isFarEnough = distance > removeThreshold;
        if (!isFarEnough) {
            mapParams.setSelected(null);
            mapParams.getMap().getZones().remove(zone);
        }
        Writer2 writer = mapParams.getTouchListener();
        if (writer != null) {
            writer.reset();
        }
    }

    private void selectSegmentPoints(LocationZone zone) {
        // Snapshot whose first point stays fixed as the base while the segment's end point is
        // dragged.
        selectedPoints = zone.getPathCopy();
    }

    /**
     * Prepares handle 3: snapshots the path and stores the p0 to p1 edge angle and its
     * perpendicular for dragRectangle.
     */
    private void beginSectorDrag(LocationZone zone) {
        selectedPoints = zone.getPathCopy();
        float[] points = zone.getPath();
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        segmentAngle = A8MapHelper.getInstance().getDegree(x1, y1, x2, y2);
        angleFlip = segmentAngle + (Math.PI / 2);
    }

    /**
     * Prepares handle 2. The center is the midpoint of diagonal corners 0 and 2, and the radius is
     * corner 1's distance to it; e.g. corners (0,0), (10,0), (10,10), (0,10) give center (5,5) and
     * radius about 7.07. No path snapshot is taken, because dragSquareCorners works only from
     * these fields.
     */
    private void beginCircleDrag(LocationZone zone) {
        float[] points = zone.getPath();
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        float x3 = points[4];
        float y3 = points[5];
        centerX = (x3 + x1) / 2;
        centerY = (y3 + y1) / 2;
        circleRadius = (float) A8MapHelper.getInstance().getDistance(x2, y2, centerX, centerY);
        startAngle = A8MapHelper.getInstance().getDegree(centerX, centerY, x1, y1);
        segmentAngle = A8MapHelper.getInstance().getDegree(centerX, centerY, x2, y2);
        // Corners 2 and 3 sit a half turn from corners 0 and 1 around the center.
        flippedStartAngle = startAngle + Math.PI;
        angleFlip = segmentAngle + Math.PI;
    }

    private void selectPolygonPoints(LocationZone zone) {
        // Snapshot used by dragWholeShape as the fixed origin for the whole move.
        selectedPoints = zone.getPathCopy();
    }

    /**
     * 虚拟墙是一个多边形,这里会判断点击的点是否在这个多边形内部
     */
    private boolean hitsShape(LocationZone zone, float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        mapHolder.get().getMap();
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        // Only the X scale converts the pixel margin into map units.
        float scale = mapParams.fetchMatrixValues(false)[0];
        // Segment: the test rectangle is the segment stretched by the margin past both ends and
        // widened by it on both sides. Example: segment (0,0)-(100,0) at angle 0 with margin 5
        // gives corners (-5,-5), (-5,5), (105,5), (105,-5).
        if (zone.getType() == 0) {
            float height;
            float width;
            float[] points = zone.getPath();
            float pointA0x = points[0];
            float pointA0y = points[1];
            float pointA1x = points[2];
            float pointA1y = points[3];
            double angleRad = A8MapHelper.getInstance().getDegree(pointA0x, pointA0y, pointA1x, pointA1y);
            double angleRadV = angleRad - (Math.PI / 2);
            float temp = (float) (Math.cos(angleRad) * (shapeHalf / scale));
            width = temp;
            temp = (float) (Math.sin(angleRad) * (shapeHalf / scale));
            height = temp;
            temp = (float) (Math.cos(angleRadV) * (shapeHalf / scale));
            float wVec = temp;
            temp = (float) (Math.sin(angleRadV) * (shapeHalf / scale));
            float hVec = temp;

            float b21x = (pointA0x - width) + wVec;
            float b21y = (pointA0y - height) + hVec;
            float b22x = (pointA0x - width) - wVec;
            float b22y = (pointA0y - height) - hVec;
            float b23x = (pointA1x + width) - wVec;
            float b23y = (pointA1y + height) - hVec;
            float b24x = (pointA1x + width) + wVec;
            float b24y = (pointA1y + height) + hVec;
            // The target arrives relative to the map offset while zone points are absolute, so the
            // offset is added here.
            return GeometryUtils.isPointInsideRect(b21x, b21y, b22x, b22y, b23x, b23y, b24x, b24y, targetX + offsetX, targetY + offsetY);
        }
        // Four-corner shape: each corner is pushed outward by the margin along the p0 to p1 edge
        // and its perpendicular, matching corners ordered as dragRectangle writes them.
        float[] points = zone.getPath();
        float pointB0x = points[0];
        float pointB0y = points[1];
        float pointB1x = points[2];
        float pointB1y = points[3];
        float pointB2x = points[4];
        float pointB2y = points[5];
        float pointB3x = points[6];
        float pointB3y = points[7];
        double angleRad = A8MapHelper.getInstance().getDegree(pointB0x, pointB0y, pointB1x, pointB1y);
        double angleRadV = angleRad + (Math.PI / 2);
        float temp = (float) (Math.cos(angleRad) * (shapeHalf / scale));
        float width = temp;
        temp = (float) (Math.sin(angleRad) * (shapeHalf / scale));
        float height = temp;
        temp = (float) (Math.cos(angleRadV) * (shapeHalf / scale));
        float wVec = temp;
        temp = (float) (Math.sin(angleRadV) * (shapeHalf / scale));
        float hVec = temp;

        float b11x = (pointB0x - width) - wVec;
        float b11y = (pointB0y - height) - hVec;
        float b12x = ((pointB1x + width) - wVec);
        float b12y = ((pointB1y + height) - hVec);
        float b13x = (pointB2x + width) + wVec;
        float b13y = (pointB2y + height) + hVec;
        float b14x = ((pointB3x - width) + wVec);
        float b14y = ((pointB3y - height) + hVec);
        return GeometryUtils.isPointInsideRect(b11x, b11y, b12x, b12y, b13x, b13y, b14x, b14y, targetX + offsetX, targetY + offsetY);
    }

    /**
     * Handle 4: shifts every snapshot point by the finger's total movement since ACTION_DOWN,
     * divided by the scale; a 40 px drag right at scale 2 moves each point 20 map units right.
     */
    private void dragWholeShape(float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            return;
        }
        float[] matrix = mapParams.fetchMatrixValues(false);
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float dx0 = lastTouchX - targetX;
        float dy0 = lastTouchY - targetY;
        float dxScaled = dx0 / scaleX;
        float dyScaled = dy0 / scaleY;
        float[] points;
        // Segments move 4 floats and four-corner shapes 8, each in its own scratch array.
        if (zone.getType() == 0) {
            points = getLinePoints();
        } else {
            points = getShapePoints();
        }
        points[0] = selectedPoints[0] - dxScaled;
        points[1] = selectedPoints[1] - dyScaled;
        points[2] = selectedPoints[2] - dxScaled;
        points[3] = selectedPoints[3] - dyScaled;
        if (zone.getType() != 0) {
            points[4] = selectedPoints[4] - dxScaled;
            points[5] = selectedPoints[5] - dyScaled;
            points[6] = selectedPoints[6] - dxScaled;
            points[7] = selectedPoints[7] - dyScaled;
        }
        applyPointsIfInBounds(points);
    }

    /**
     * Maps the selected zone's handle points to screen pixels and returns the first handle within
     * hitThreshold, then falls back to the body. Test order decides which handle wins where
     * handles overlap, and each handle that starts a drag also captures the state that drag needs.
     */
    private int hitTestHandles(float targetX, float targetY) {
        MapParams mapParams = mapHolder.get();
        mapParams.getMap();
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        LocationZone zone = mapParams.getSelected();
        if (zone == null) {
            // With nothing selected no handle can be hit, and onTouch then searches the other
            // zones.
            return 0;
        }
        float[] matrix = mapParams.fetchMatrixValues(false);
        float translateX = matrix[2];
        float translateY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float[] points = zone.getPath();
        // Segment order: end point (5), then start point (1), then body (4).
        if (zone.getType() == 0) {
            float p2x = points[2];
            float p2y = points[3];
            float screenX = (p2x - offsetX) * scaleX + translateX;
            float screenY = (p2y - offsetY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(screenX, screenY, targetX, targetY) < hitThreshold) {
                selectSegmentPoints(zone);
                return 5;
            }
            float p0x = points[0];
            float p0y = points[1];
            float screenX2 = (p0x - offsetX) * scaleX + translateX;
            float screenY2 = (p0y - offsetY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(screenX2, screenY2, targetX, targetY) < hitThreshold) {
                // The start handle captures nothing, because its only action is the removal check
                // on release.
                return 1;
            }
            float mapX = (targetX - translateX) / scaleX;
            float mapY = (targetY - translateY) / scaleY;
            if (hitsShape(zone, mapX, mapY)) {
                selectPolygonPoints(zone);
                return 4;
            }
        } else {
            float p2x = points[4];
            float p2y = points[5];
            float screenX3 = (p2x - offsetX) * scaleX + translateX;
            float screenY3 = (p2y - offsetY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(screenX3, screenY3, targetX, targetY) < hitThreshold) {
                beginSectorDrag(zone);
                return 3;
            }
            float p0x = points[2];
            float p0y = points[3];
            float screenX4 = (p0x - offsetX) * scaleX + translateX;
            float screenY4 = (p0y - offsetY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(screenX4, screenY4, targetX, targetY) < hitThreshold) {
                beginCircleDrag(zone);
                return 2;
            }
            p0x = points[0];
            p0y = points[1];
            float screenX5 = (p0x - offsetX) * scaleX + translateX;
            float screenY5 = (p0y - offsetY) * scaleY + translateY;
            if (A8MapHelper.getInstance().getDistance(screenX5, screenY5, targetX, targetY) < hitThreshold) {
                return 1;
            }
            float mapX = (targetX - translateX) / scaleX;
            float mapY = (targetY - translateY) / scaleY;
            if (hitsShape(zone, mapX, mapY)) {
                selectPolygonPoints(zone);
                return 4;
            }
        }
        return 0;
    }

    /**
     * Grows only when a longer label is needed, so per-frame drawing reuses one array. The array
     * may be longer than the text, so callers pass the builder's length.
     */
    private char[] copyToCharBuffer(StringBuilder sb) {
        int length = sb.length();
        if (charBuffer == null || charBuffer.length < length) {
            charBuffer = new char[length];
        }
        sb.getChars(0, length, charBuffer, 0);
        return charBuffer;
    }

    /**
     * 只绘制选中区域的选中状态
     */
    @Override
    protected void drawLayer(Canvas canvas) {
        float startX;
        float startY;
        float midX;
        float midY;
        float endX;
        float endY;
        MapParams mapParams = mapHolder.get();
        // Rounded map-unit lengths are multiplied by range and divided by 100 before RobotUnit
        // converts them for display.
        int range = mapParams.getMap().getRange();
        int offsetX = mapParams.getOffsetX();
        int offsetY = mapParams.getOffsetY();
        LocationZone zone = mapParams.getSelected();
        // With nothing selected nothing is drawn and activeHandle returns to 0.
        if (zone == null) {
            activeHandle = 0;
            return;
        }
        float[] points = zone.getPath();
        canvas.save();
        float[] matrix = mapParams.fetchMatrixValues(false);
        // Translation goes on the canvas, so points need only offset removal and scaling.
        canvas.translate(matrix[2], matrix[5]);
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float hs = handleHitSize;
        if (zone.getType() == 0) {
            startX = (points[0] - offsetX) * scaleX;
            startY = (points[1] - offsetY) * scaleY;
            midX = (points[2] - offsetX) * scaleX;
            midY = (points[3] - offsetY) * scaleY;
            // Each icon is centered on its point in a square 2 * handleHitSize wide.
            startPointIcon.setBounds((int) (startX - hs), (int) (startY - hs), (int) (startX + hs), (int) (startY + hs));
            startPointIcon.draw(canvas);
            midPointIcon.setBounds((int) (midX - hs), (int) (midY - hs), (int) (midX + hs), (int) (midY + hs));
            midPointIcon.draw(canvas);
            // The distance is rounded first; e.g. 49.6 becomes 50, and with range 5 that gives 50
            // * 5 / 100 = 2.5 before unit conversion.
            double distance = A8MapHelper.getInstance().getDistance(points[0], points[1], points[2], points[3]);
            int lengthCm = (int) Math.round(distance);
            // Baseline runs 1000 px from the start point toward the second point, so the label
            // follows the segment's direction at any length.
            curvePath.reset();
            curvePath.moveTo(startX, startY);
            double hAngle = A8MapHelper.getInstance().getDegree(startX, startY, midX, midY);
            float wEndX = (float) ((Math.cos(hAngle) * 1000.0) + startX);
            float wEndY = (float) ((Math.sin(hAngle) * 1000.0) + startY);
            curvePath.lineTo(wEndX, wEndY);
            RobotUnit robotUnit = RobotUnit.getCurrent();
            float value = robotUnit.toDisplayValue((float) ((lengthCm * range) / 100.0f));
            String unitStr = robotUnit.getSymbol();

            labelPaint.setColor(Color.BLACK);
            labelBuilder.setLength(0);
            labelBuilder.append(value);
            labelBuilder.append(unitStr);
            char[] labelChars = copyToCharBuffer(labelBuilder);
            int labelLen = labelBuilder.length();
            // Drawn twice, black then white shifted 1 px along and 1 px further from the path, so
            // the white text has a dark offset edge.
            canvas.drawTextOnPath(labelChars, 0, labelLen, curvePath, labelOffset, -labelOffset, labelPaint);
            labelPaint.setColor(Color.WHITE);
            canvas.drawTextOnPath(labelChars, 0, labelLen, curvePath, labelOffset + 1.0f, (-labelOffset) - 1.0f, labelPaint);
        } else {
            startX = (points[0] - offsetX) * scaleX;
            startY = (points[1] - offsetY) * scaleY;
            midX = (points[2] - offsetX) * scaleX;
            midY = (points[3] - offsetY) * scaleY;
            endX = (points[4] - offsetX) * scaleX;
            endY = (points[5] - offsetY) * scaleY;
            startPointIcon.setBounds((int) (startX - hs), (int) (startY - hs), (int) (startX + hs), (int) (startY + hs));
            startPointIcon.draw(canvas);
            midPointIcon.setBounds((int) (midX - hs), (int) (midY - hs), (int) (midX + hs), (int) (midY + hs));
            midPointIcon.draw(canvas);
            endPointIcon.setBounds((int) (endX - hs), (int) (endY - hs), (int) (endX + hs), (int) (endY + hs));
            endPointIcon.draw(canvas);
            double distance0 = A8MapHelper.getInstance().getDistance(points[0], points[1], points[2], points[3]);
            int lengthCm = (int) Math.round(distance0);
            double distance1 = A8MapHelper.getInstance().getDistance(points[0], points[1], points[6], points[7]);
            int widthCm = (int) Math.round(distance1);
            curvePath.reset();
            curvePath.moveTo(startX, startY);
            double hAngle = A8MapHelper.getInstance().getDegree(startX, startY, midX, midY);
            float wEndX = (float) ((Math.cos(hAngle) * 1000.0) + startX);
            float wEndY = (float) ((Math.sin(hAngle) * 1000.0) + startY);
            curvePath.lineTo(wEndX, wEndY);
            RobotUnit robotUnit = RobotUnit.getCurrent();
            float lenVal = (float) ((lengthCm * range) / 100.0f);
            float width = (float) ((widthCm * range) / 100.0f);
            float lenDisplay = robotUnit.toDisplayValue(lenVal);
            float widDisplay = robotUnit.toDisplayValue(width);
            String unitStr = robotUnit.getSymbol();

            labelPaint.setColor(Color.BLACK);
            labelBuilder.setLength(0);
            labelBuilder.append(lenDisplay);
            labelBuilder.append(unitStr);
            labelBuilder.append(" x ");
            labelBuilder.append(widDisplay);
            labelBuilder.append(unitStr);
            char[] labelChars = copyToCharBuffer(labelBuilder);
            int labelLen = labelBuilder.length();
            canvas.drawTextOnPath(labelChars, 0, labelLen, curvePath, labelOffset, -labelOffset, labelPaint);
            labelPaint.setColor(Color.WHITE);
            canvas.drawTextOnPath(labelChars, 0, labelLen, curvePath, labelOffset + 1.0f, (-labelOffset) - 1.0f, labelPaint);
        }
        // Restore pairs with the save before the translate.
        canvas.restore();
    }

    /**
     * Returns true while a zone is selected so the gesture stays here; otherwise LayerDecorator
     * handles it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Writer2 reader2;
        // Actions 0, 2 and 1 are down, move and up; other actions skip the switch and leave all
        // state unchanged.
        switch (motionEvent.getAction()) {
            // Down tests the current selection's handles first, then other zones; a newly tapped
            // zone is selected and set up for a whole-body drag at once.
            case 0: {
                MapParams mapParams = mapHolder.get();
                lastTouchX = motionEvent.getX();
                lastTouchY = motionEvent.getY();
                activeHandle = hitTestHandles(lastTouchX, lastTouchY);
                if (activeHandle == 0) {
                    LocationZone selected2 = findObjectAt(lastTouchX, lastTouchY);
                    if (selected2 != null) {
                        selectPolygonPoints(selected2);
                        activeHandle = 4;
                        hasSelection = true;
                        mapParams.setSelected(selected2);
                    } else {
                        hasSelection = false;
                        mapParams.setSelected(null);
                    }
                } else {
                    hasSelection = true;
                }
                view.invalidate();
                // The touch listener is enabled only while a selection is held, and up disables it
                // again.
                if (hasSelection &&
                        (reader2 = mapParams.getTouchListener()) != null) {
                    reader2.setEnabled(true);
                }
                break;
            }
            // Move dispatches by the handle chosen on down; handles 0 and 1 do nothing while
            // moving.
            case 2: {
                if (activeHandle == 4) {
                    dragWholeShape(motionEvent.getX(), motionEvent.getY());
                    view.invalidate();
                    break;
                }
                if (activeHandle == 2) {
                    dragSquareCorners(motionEvent.getX(), motionEvent.getY());
                    view.invalidate();
                    break;
                }
                if (activeHandle == 3) {
                    dragRectangle(motionEvent.getX(), motionEvent.getY());
                    view.invalidate();
                    break;
                }
                if (activeHandle == 5) {
                    dragRegularPolygon(motionEvent.getX(), motionEvent.getY());
                    view.invalidate();
                    break;
                }
                break;
            }
            // Up: a start-handle release checks for removal, and any drag checks the recharge
            // area.
            case 1: {
                if (activeHandle == 1) {
                    removeSelectedIfFar(motionEvent.getX(), motionEvent.getY());
                    view.invalidate();
                } else if (activeHandle == 2 || activeHandle == 3
                        || activeHandle == 4 || activeHandle == 5) {
                    rechargeIfInZone();
                }
                MapParams mapParams = mapHolder.get();
                reader2 = mapParams.getTouchListener();
                if (reader2 != null) {
                    reader2.setEnabled(false);
                }
                break;
            }
        }
        return hasSelection || super.onTouch(view, motionEvent);
    }

    /**
     * Lazily created 8-float buffer shared by dragRectangle, dragSquareCorners and dragWholeShape.
     */
    public float[] getShapePoints() {
        if (shapePoints == null) {
            shapePoints = new float[8];
        }
        return shapePoints;
    }

    /**
     * Lazily created 4-float buffer shared by dragRegularPolygon and dragWholeShape.
     */
    public float[] getLinePoints() {
        if (linePoints == null) {
            linePoints = new float[4];
        }
        return linePoints;
    }
}
