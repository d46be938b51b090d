/*
 * Draws an editable two-endpoint line over the map and lets the user drag either endpoint or the
 * whole line, then recomputes a division result from it. The line comes from getMapBounds as x1,
 * y1, x2, y2 in map units and is mapped to the screen as value times scale plus translation. On
 * touch down hitTest picks a drag mode and snapshots the line, each move rebuilds the line from
 * that snapshot, and on touch up DivisionPathFinder.find runs. Its result is stored for drawLayer
 * to show as dashed connectors. While no drag is active, touches pass to the wrapped layer.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;
import android.view.View;

import app.codec.Writer2;
import app.resources.ResourceIds2;
import app.toast.Toaster;
import app.util.DimenUtil;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.A8MapHelper;
import com.brivinor.lib.livi.map.helper.DivisionPath;
import com.brivinor.lib.livi.map.helper.DivisionPathFinder;
import com.brivinor.lib.livi.map.helper.GeometryUtils;
import com.brivinor.lib.livi.map.helper.MapHelperManager;
import com.brivinor.lib.livi.map.helper.MapPoint;
import com.brivinor.lib.livi.map.helper.PointCollection;

import java.util.List;

public class LineEditLayer extends LayerDecorator {

  private Paint paint;

  private Path connectorPath;
  private PathEffect dashEffect;
  private float connectorWidth;

  private float innerWidth;
  private int innerColor;
  private float outerWidth;
  private int outerColor;

  private float pointInnerWidth;
  private float pointOuterWidth;
  private int pointInnerColor;
  private int pointOuterColor;

  /**
   * Half the width, in screen pixels, of the band around the line that counts as touching it.
   */
  private float handleHalfWidth;

  /**
   * Drag target chosen on touch down: 0 none, 1 first endpoint, 2 second endpoint, 3 the whole
   * line. It keeps its value until the next touch down.
   */
  private int dragMode;
  /**
   * Copy of the line taken when a drag starts. Each move computes the line as this copy plus the
   * total finger offset since touch down, so repeated moves do not compound.
   */
  private float[] savedLine;
  /**
   * Screen-pixel distance within which a touch grabs an endpoint.
   */
  private float touchRadius;

  /**
   * Touch-down position in screen pixels, used as the origin for the offset in movePoints.
   */
  private float downX;
  private float downY;

  public LineEditLayer(OverlayHost wrapped) {
    super(wrapped);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    // Round caps make drawPoint draw discs for the endpoints.
    paint.setStrokeCap(Paint.Cap.ROUND);

    innerWidth = DimenUtil.getDimen(4);
    innerColor = 0xFF000000;
    outerWidth = DimenUtil.getDimen(6);
    outerColor = Color.WHITE;

    pointInnerWidth = DimenUtil.getDimen(10);
    pointOuterWidth = DimenUtil.getDimen(12);
    pointInnerColor = 0xFF000000;
    pointOuterColor = Color.WHITE;

    touchRadius = DimenUtil.getDimen(13);

    handleHalfWidth = DimenUtil.getDimen(10);

    connectorWidth = DimenUtil.getDimen(2);
    connectorPath = new Path();
    dashEffect = new DashPathEffect(new float[]{DimenUtil.getDimen(3), DimenUtil.getDimen(3)}, 0);
  }

  @Override
  protected void drawLayer(Canvas canvas) {
    MapParams mapParams = getMapState();
    float[] values = mapParams.fetchMatrixValues(false);
    float translateX = values[Matrix.MTRANS_X];
    float translateY = values[Matrix.MTRANS_Y];
    float scaleX = values[Matrix.MSCALE_X];
    float scaleY = values[Matrix.MSCALE_Y];

    float[] line = mapParams.getMapBounds();
    if(line==null) return;

    float lineX1 = line[0] * scaleX + translateX;
    float lineY1 = line[1] * scaleY + translateY;
    float lineX2 = line[2] * scaleX + translateX;
    float lineY2 = line[3] * scaleY + translateY;

    // The paint is shared, and the connector pass below leaves a dash effect and stroke style on
    // it, so both are reset before each frame's line is drawn.
    paint.setStyle(Paint.Style.FILL);
    paint.setPathEffect(null);

    // Each shape is drawn twice: wider in white first, then narrower in black on top. This leaves
    // a white outline around the black line and endpoints.
    paint.setStrokeWidth(outerWidth);
    paint.setColor(outerColor);
    canvas.drawLine(lineX1, lineY1, lineX2, lineY2, paint);

    paint.setStrokeWidth(innerWidth);
    paint.setColor(innerColor);
    canvas.drawLine(lineX1, lineY1, lineX2, lineY2, paint);

    paint.setStrokeWidth(pointOuterWidth);
    paint.setColor(pointOuterColor);
    canvas.drawPoint(lineX1, lineY1, paint);

    paint.setStrokeWidth(pointInnerWidth);
    paint.setColor(pointInnerColor);
    canvas.drawPoint(lineX1, lineY1, paint);

    paint.setStrokeWidth(pointOuterWidth);
    paint.setColor(pointOuterColor);
    canvas.drawPoint(lineX2, lineY2, paint);

    paint.setStrokeWidth(pointInnerWidth);
    paint.setColor(pointInnerColor);
    canvas.drawPoint(lineX2, lineY2, paint);

    // Connectors only appear once a division result exists; onTouch clears it when a drag starts
    // and sets it on release.
    PointCollection collection = DivisionPathFinder.getInstance().getResult();
    if(collection==null) return;
    List<MapPoint> points = collection.getPoints();
    if(collection.getLayer()!=null) {
      canvas.save();
      // Only translation goes into the canvas and scale is applied to the points by hand, so the
      // dash lengths and stroke width stay in screen pixels at any zoom.
      canvas.translate(translateX, translateY);

      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(connectorWidth);
      paint.setStyle(Paint.Style.STROKE);
      paint.setPathEffect(dashEffect);

      List<DivisionPath> paths = collection.getExtraLayers();
      for(DivisionPath extra : paths) {
        // startIndex and endIndex index into the collection's points list, and each connector
        // joins those two points.
        MapPoint ptLeft = points.get(extra.startIndex);
        float[] ptA = new float[]{ptLeft.pointX * scaleX, ptLeft.pointY * scaleY};
        MapPoint ptRight = points.get(extra.endIndex);
        float[] ptB = new float[]{ptRight.pointX * scaleX, ptRight.pointY * scaleY};
        // One Path is reused and reset for each connector instead of allocating one per segment.
        connectorPath.reset();
        connectorPath.moveTo(ptA[0], ptA[1]);
        connectorPath.lineTo(ptB[0], ptB[1]);
        canvas.drawPath(connectorPath, paint);
      }

      canvas.restore();
    }
  }

  @Override
  public boolean onTouch(View host, MotionEvent event) {
    MapParams mapParams = getMapState();
    Writer2 l = mapParams.getTouchListener();
    float[] line = mapParams.getMapBounds();
    // With no line there is nothing to edit, so the event goes straight to the wrapped layer and
    // dragMode is left untouched.
    if(line==null) {
      return super.onTouch(host, event);
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN : {
        downX = event.getX();
        downY = event.getY();
        dragMode = hitTest(downX, downY);
        // Starting a drag drops the old division result, so stale connectors are not drawn while
        // the line moves, and it enables the touch listener.
        if (dragMode != 0) {
          DivisionPathFinder.getInstance().setResult(null);
          if(l!=null)
            l.setEnabled(true);
        }
        host.invalidate();
      }
      break;

      case MotionEvent.ACTION_MOVE : {
        // Moves with no drag target do nothing here and fall to the wrapped layer through the
        // return below.
        if(dragMode==0) break;
        float curX = event.getX();
        float curY = event.getY();
        if(dragMode==3) {
          //移动
          movePoints(curX, curY, 1|2);
        } else if(dragMode==1) {
          //更改第一个点
          movePoints(curX, curY, 1);
        } else if(dragMode==2) {
          //更改第二个点
          movePoints(curX, curY, 2);
        }
        host.invalidate();
      }
      break;

      case MotionEvent.ACTION_UP : {
        if(dragMode!=0) {
          // The edited line is used to compute a fresh result. A null result shows a failure tip
          // and is still stored, so no connectors are drawn.
          PointCollection collection = DivisionPathFinder.getInstance().find(mapParams);
          if(collection==null) {
            Toaster.DEFAULT.toasts(ResourceIds2.divisionFailedTip);
          }
          DivisionPathFinder.getInstance().setResult(collection);
          if(l!=null)
            l.setEnabled(false);
        }
        host.invalidate();
      }
      break;
    }
    // A drag in progress consumes the event; otherwise the wrapped layer decides. Because dragMode
    // is only reset on touch down, the up event that ends a drag also returns true.
    return dragMode!=0 || super.onTouch(host,event);
  }

  /**
   * Tests the first endpoint, then the second, then the band around the line, in that order, so
   * where an endpoint circle and the band overlap, the endpoint wins. Each hit snapshots the line
   * first. Example: with touchRadius 13 px, a touch 10 px from endpoint 1 returns 1 even if it
   * also lies in the band.
   */
  private int hitTest(float mx, float my) {
    MapParams mapParams = getMapState();
    float[] line = mapParams.getMapBounds();
    if(line==null) return 0;

    float[] values = mapParams.fetchMatrixValues(false);
    float translateX = values[Matrix.MTRANS_X];
    float translateY = values[Matrix.MTRANS_Y];
    float scaleX = values[Matrix.MSCALE_X];
    float scaleY = values[Matrix.MSCALE_Y];


    float lineX1 = line[0] * scaleX + translateX;
    float lineY1 = line[1] * scaleY + translateY;

    if(MapHelperManager.getInstance().getDistance(mx, my, lineX1, lineY1) < touchRadius) {
      saveLine(line);
      return 1;
    }
    float lineX2 = line[2] * scaleX + translateX;
    float lineY2 = line[3] * scaleY + translateY;
    if(MapHelperManager.getInstance().getDistance(mx, my, lineX2, lineY2) < touchRadius) {
      saveLine(line);
      return 2;
    }

    if(hitLine(line, mx, my)) {
      saveLine(line);
      return 3;
    }
    return 0;
  }

  /**
   * Rebuilds the dragged endpoints from savedLine plus the finger's offset since touch down,
   * converted to map units. touchMode is a bit mask: 1 for the first point, 2 for the second, 3
   * for both. Example: scaleX 2, downX 100 and mx 140 give movedX -20, so line[0] becomes
   * savedLine[0] + 20.
   */
  private void movePoints(float mx, float my, int touchMode) {
    MapParams mapParams = getMapState();
    float[] line = mapParams.getMapBounds();

    if(line==null) return;
    float[] values = mapParams.fetchMatrixValues(false);
    float scaleX = values[Matrix.MSCALE_X];
    float scaleY = values[Matrix.MSCALE_Y];

    float movedX = downX -  mx;
    float movedY = downY - my;
    movedX /= scaleX;
    movedY /= scaleY;
    if((touchMode & 1) > 0) {
      line[0] = savedLine[0] - movedX;
      line[1] = savedLine[1] - movedY;
    }
    if ((touchMode & 2) > 0) {
      line[2] = savedLine[2] - movedX;
      line[3] = savedLine[3] - movedY;
    }
  }

  /**
   * Tests whether the touch lies in a rectangle along the segment, extending handleHalfWidth on
   * each side. The angle from getDegree less a quarter turn sets the offset direction, and each
   * endpoint is shifted both ways along it. Corners a, b, c and d are listed in order around the
   * rectangle.
   */
  private boolean hitLine(float[] line, float mx, float my) {
    MapParams mapParams = getMapState();
    boolean hit = false;
    float[] values = mapParams.fetchMatrixValues(false);
    float translateX = values[Matrix.MTRANS_X];
    float translateY = values[Matrix.MTRANS_Y];
    float scaleX = values[Matrix.MSCALE_X];
    float scaleY = values[Matrix.MSCALE_Y];


    float lineX1 = line[0] * scaleX + translateX;
    float lineY1 = line[1] * scaleY + translateY;
    float lineX2 = line[2] * scaleX + translateX;
    float lineY2 = line[3] * scaleY + translateY;

    double degree = A8MapHelper.getInstance().getDegree(lineX1, lineY1, lineX2, lineY2) - Math.PI / 2;

    float offsetX = (float) (handleHalfWidth * Math.cos(degree));
    float offsetY = (float) (handleHalfWidth * Math.sin(degree));

    float ax = lineX1 + offsetX;
    float ay = lineY1 + offsetY;

    float bx = lineX1 - offsetX;
    float by = lineY1 - offsetY;

    float cx = lineX2 - offsetX;
    float cy = lineY2 - offsetY;

    float dx = lineX2 + offsetX;
    float dy = lineY2 + offsetY;

    hit = GeometryUtils.isPointInsideRect(ax, ay, bx, by, cx, cy, dx, dy, mx, my);
    return hit;
  }

  /**
   * Copies rather than keeps the reference, because movePoints writes into the array getMapBounds
   * returns and the snapshot must not share it.
   */
  private void saveLine(float[] line) {
    savedLine = new float[line.length];
    System.arraycopy(line, 0, savedLine, 0, line.length);
  }
}
