/*
 * Pans and pinch-zooms the map by changing the matrix from getMapState() in place, then pulls the
 * translation back into bounds. onTouch passes every event to a ScaleGestureDetector whose
 * listener scales around the pinch focus. A single pointer that moves past a slop distance becomes
 * a drag, which post-translates by the raw-coordinate delta. After each change, one of two clamps
 * runs, chosen by the map type. The isScaling and isDragging flags are shared by the listener and
 * onTouch, and only ACTION_DOWN clears them.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.core2.AppContext;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.MapHelperManager;

import app.util.DimenUtil;

/**
 * 缩放,平移功能
 */
public class PanZoomTool extends LayerDecorator {

    public PanZoomTool(OverlayHost h) {
        super(h);

        scaleDetector = new ScaleGestureDetector( AppContext.getApplication(), scaleListener);
        // Movement in pixels a pointer may make before a move counts as a drag.
        dragSlop = DimenUtil.getDimen(5);
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            //缩放中心
            float px = detector.getFocusX();
            float py = detector.getFocusY();

            MapParams cmd = mapHolder.get();

            float[] mat = cmd.fetchMatrixValues(false);
            float scaleX = mat[Matrix.MSCALE_X];

            float maxMapScale = cmd.getMaxScale();
            float minMapScale = cmd.getMinScale();

            // The limit check uses the scale from before this step's factor is applied. A step is
            // dropped only when it would push further past a limit that has already been reached.
            if ((scaleX >= maxMapScale && scaleFactor > 1) || (scaleX <= minMapScale && scaleFactor < 1)){
                return true;
            }

            Matrix matrix = getMapState().getMatrix();
            matrix.postScale(scaleFactor, scaleFactor, px, py);

            // A map type of 101 selects the clamp based on map range and tile size; any other type
            // uses the bitmap-size clamp.
            if (cmd.getMapType() == 101) {
                clampMatrixToView();
            } else {
                clampMatrixToContent();
            }

            getMapState().getView().invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stops any fling. Setting isDragging makes onTouch report the gesture as consumed.
            // isScaling makes onTouch ignore the rest of the gesture's moves until the next
            // ACTION_DOWN, even after one finger lifts.
            mapHolder.get().stopScroll();

            isScaling = true;
            isDragging = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    };

    private ScaleGestureDetector scaleDetector;

    private boolean isScaling;
    private boolean isDragging;

    private float lastRawX;
    private float lastRawY;

    private int dragSlop;

    /**
     * Keeps the x translation between -mapRange*k and w minus the content width (mapRegion+1)*k,
     * and does the same vertically with tileSize and zoomLevel. Every check uses cx and cy as read
     * once at the start. Example: mapRange 1000 at k 0.5 gives 500, so cx -600 is shifted by +100.
     */
    private void clampMatrixToView() {
        MapParams cmd = getMapState();

        // 仅对 MTRANS_X 和 MTRANS_Y 进行修正，
        float[] m = cmd.fetchMatrixValues(true);

        float cx = m[Matrix.MTRANS_X];
        float cy = m[Matrix.MTRANS_Y];
        float k = m[Matrix.MSCALE_X];

        View view = cmd.getView();

        int w = view.getWidth();
        int h = view.getHeight();

        float rw = (cmd.getMapRegion() + 1) * k;
        float viewRangeX = cmd.getMapRange() * k;

        float rh = (cmd.getZoomLevel() + 1) * k;
        float viewRangeY = cmd.getTileSize() * k;

        Matrix matrix = cmd.getMatrix();

        if (-cx > viewRangeX) {
            matrix.postTranslate(-viewRangeX - cx, 0);
        }

        if (-cy > viewRangeY) {
            matrix.postTranslate(0, -viewRangeY - cy);
        }

        if (rw + cx > w) {
            matrix.postTranslate(w - rw - cx, 0);
        }
        // 限制在底部
        if (rh + cy > h) {
            matrix.postTranslate(0, h - rh - cy);
        }
    }

    /**
     * The first two checks keep the content's left and top edges inside the view. Example: cx 1200
     * with view width 1080 is shifted by -120.
     */
    private void clampMatrixToContent() {
        MapParams cmd = getMapState();

        // 仅对 MTRANS_X 和 MTRANS_Y 进行修正，
        float[] m = cmd.fetchMatrixValues(true);

        float cx = m[Matrix.MTRANS_X];
        float cy = m[Matrix.MTRANS_Y];
        //缩放比例（屏幕像素和表格像素的比）
        float k = m[Matrix.MSCALE_X];
        //屏幕大小
        View view = cmd.getView();

        int w = view.getWidth();
        int h = view.getHeight();

        Matrix matrix = cmd.getMatrix();

        // 限制在左侧
        if (cx > w) {
            matrix.postTranslate(w - cx, 0);
        }
        // 限制在顶部
        if (cy > h) {
            matrix.postTranslate(0, h - cy);
        }

        // Translation is kept between minus bitmap width times k and the view size. Example: bitmap
        // width 1000 at k 0.5 allows cx down to -500, so cx -800 is shifted by 300.
        float minX = cmd.getBitmapWidth() * k;
        float minY = cmd.getBitmapHeight() * k;

        //数据缩放后大小
        if (cx < -minX) {
            matrix.postTranslate(-cx - minX, 0);
        }

        // 限制在y顶部
        if (cy < -minY) {
            matrix.postTranslate(0, -cy - minY);
        }
    }

    @Override
    protected void drawLayer(Canvas canvas) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector gets every event first, so a pinch can begin at any point of the stream.
        scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears both flags and sets the reference point for the drag delta.
                this.isScaling = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.isScaling) {
                    return true; // 缩放中不处理点击事件
                }

                float rawX = event.getRawX();
                float rawY = event.getRawY();

                if (!this.isDragging) {
                    // Still inside the slop and not dragging yet: the event goes to super and no
                    // translation is applied.
                    if( MapHelperManager.getInstance().getDistance(lastRawX, lastRawY, rawX, rawY) <= dragSlop ){
                        return this.isDragging || super.onTouch(view, event);
                    } else {
                        this.isDragging = true;
                    }
                }

                getMapState().stopScroll();

                // The delta is in raw screen coordinates, measured since the last applied move.
                float dx = rawX - lastRawX;
                float dy = rawY - lastRawY;

                Matrix matrix = getMapState().getMatrix();
                matrix.postTranslate(dx, dy);

                if (getMapState().getMapType() == 101) {
                    clampMatrixToView();
                } else {
                    clampMatrixToContent();
                }

                view.invalidate();

                // Updated after each applied step so the next move adds only its own delta.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            default:
                break;
        }
        // Once a drag or pinch has begun, the gesture is consumed and not passed down.
        return this.isDragging || super.onTouch(view, event);
    }
}
