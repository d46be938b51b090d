/*
 * Lets the user move and resize the selected map zone with on-screen handles. On ACTION_DOWN,
 * classifyTouch checks whether the touch hits the end handle, the start handle or the shape body.
 * If none, findTouchedElement looks for another zone to select, and the result is stored in
 * dragMode. Later moves either shift the startVertices snapshot or stretch it from its first
 * corner. applyVertices writes the result into the zone's path only if every corner stays inside
 * the allowed area. drawLayer draws the two handles at corners 0 and 2 of the selected zone.
 */
package app.map.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.toast.Toaster;
import app.codec.Writer2;
import app.resources.AppIntIds;
import app.resources.ResourceIds2;
import app.core2.AppContext;
import app.bean.LocationZone;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.GeometryUtils;
import com.brivinor.lib.livi.map.helper.MapHelperManager;

import app.util.DimenUtil;

import java.util.List;

/**
 * 形状拖动
 */
public class TransformTool extends LayerDecorator {

    public TransformTool(OverlayHost h) {
        super(h);

        Resources r = AppContext.getApplication().getResources();
        startHandle = r.getDrawable( AppIntIds.handleStart);
        endHandle = r.getDrawable( AppIntIds.handleEnd);

        hitTolerance = DimenUtil.getDimen(12);
        edgeTolerance = DimenUtil.getDimen(10);
        hitSlop = DimenUtil.getDimen(20);
    }

    private Drawable startHandle;
    private Drawable endHandle;

    /**
     * Largest finger travel at which a release in handleTouchUp still counts as a tap.
     */
    private int hitSlop;

    // 0: 无, 1: 起点手柄, 3: 终点手柄缩放, 4: 拖动形状
    private int dragMode;
    /**
     * Whether this tool keeps the current gesture; when false, the events also go to super.
     */
    private boolean touchConsumed;
    private float downX, downY;

    /**
     * Half the side length of each square handle's drawing bounds.
     */
    private float handleRadius = DimenUtil.getDimen(13);

    private float hitTolerance;
    private float edgeTolerance;
    // 上次Toast时间
    private long lastToastTime;

    //每次操作时，都使用这个缓冲区
    private float[] vertexBuffer;

    /**
     * Finds a zone to select when classifyTouch found nothing. The selected zone is skipped
     * because classifyTouch has already tested it. Returns the first hit in list order, or null.
     */
    private LocationZone findTouchedElement(float touchX, float touchY) {
        MapParams cmd = mapHolder.get();

        List<LocationZone> elements = cmd.getElements();
        if( elements.size() == 0 ){
            return null;
        }

        float[] mat = cmd.fetchMatrixValues(false);
        float transX = mat[Matrix.MTRANS_X];
        float transY = mat[Matrix.MTRANS_Y];
        float scaleX = mat[Matrix.MSCALE_X];
        float scaleY = mat[Matrix.MSCALE_Y];

        float mapX = (touchX - transX) / scaleX;
        float mapY = (touchY - transY) / scaleY;

        LocationZone selected = cmd.getSelected();

        for( LocationZone e : elements ){
            if( e == selected ){
                continue;
            }
            if( hitTestElement(e, mapX, mapY) ){
                return e;
            }
        }

        return null;
    }

    /**
     * The end handle (corner 2) is tested first, so where the two handles overlap, the end handle
     * wins. Modes 3 and 4 take a snapshot of the corners for the drag that follows. Mode 1 takes
     * none because it acts only on release.
     */
    private int classifyTouch(float touchX, float touchY) {
        MapParams cmd = mapHolder.get();
        cmd.stopAnimation();

        int offsetX  = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();

        LocationZone e = cmd.getSelected();
        if (e == null) {
            return 0;
        }

        float[] mat = cmd.fetchMatrixValues(false);
        float transX = mat[Matrix.MTRANS_X];
        float transY = mat[Matrix.MTRANS_Y];
        float scaleX = mat[Matrix.MSCALE_X];
        float scaleY = mat[Matrix.MSCALE_Y];

        float[] points = e.getPath();

        // Map point to screen point. Example: points[4]=300, offsetX 100, scaleX 2, transX 50
        // gives 450.
        float screenX = (points[4] - offsetX) * scaleX + transX;
        float screenY = (points[5] - offsetY) * scaleY + transY;

        if (MapHelperManager.getInstance().getDistance(screenX, screenY, touchX, touchY) < hitTolerance) {
            captureStartState(e);
            return 3;
        }

        //起点手柄判断
        screenX = (points[0] - offsetX) * scaleX + transX;
        screenY = (points[1] - offsetY) * scaleY + transY;

        if( MapHelperManager.getInstance().getDistance(screenX, screenY, touchX, touchY) < hitTolerance ){
            return 1;
        }

        //检查触摸点是否在形状内部
        float mapX = (touchX - transX) / scaleX;
        float mapY = (touchY - transY) / scaleY;
        if( hitTestElement(e, mapX, mapY) ){
            captureStartShape(e);
            return 4;
        }

        return 0;
    }

    /**
     * Reached only from mode 1, the start handle. If the release is within hitSlop of the down
     * point, the selection is cleared and the zone is removed from the elements list; a longer
     * release leaves both alone. Either way, reset() is called on the touch listener, if there is
     * one.
     */
    private void handleTouchUp(float touchX, float touchY) {
        MapParams cmd = mapHolder.get();
        LocationZone e = cmd.getSelected();
        if( e == null ){
            return ;
        }

        if( MapHelperManager.getInstance().getDistance(downX, downY, touchX, touchY) > hitSlop ){

        } else {
            //取消选中
            cmd.setSelected(null);
            cmd.getElements().remove(e);
        }

        Writer2 w = cmd.getTouchListener();
        if(w != null)
            w.reset();
    }

    private void showToast() {
        // Toasts are limited to one every 2500 ms, so a drag that keeps hitting the bounds shows
        // only one message.
        long now = System.currentTimeMillis();
        if (now - lastToastTime < 2500) {
            return;
        }
        lastToastTime = now;
        Toaster.DEFAULT.toasts(ResourceIds2.TOAST_OUT_OF_BOUNDS);
    }

    /**
     * 应用新的顶点坐标
     */
    private void applyVertices(float[] coords) {
        MapParams cmd = getMapState();
        LocationZone e = cmd.getSelected();
        if( e == null ){
            return;
        }

        int offsetX = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();

        int viewOffsetX = cmd.getBitmapWidth();
        int viewOffsetY = cmd.getBitmapHeight();

        //在当前绘制点数据之外
        int margin = 200;
        // The allowed area is the offset window widened by margin on every side. Example: offsetX
        // 100 and bitmap width 500 allow x from -100 to 800.
        int minX = offsetX - margin;
        int minY = offsetY - margin;
        int maxX = offsetX + viewOffsetX + margin;
        int maxY = offsetY + viewOffsetY + margin;

        // 检查所有点是否在矩形内
        for( int i = 0; i < coords.length / 2; i++ ){
            float cx = coords[i * 2];
            float cy = coords[i * 2 + 1];
            
            if (cx < minX || cx > maxX || cy < minY || cy > maxY) {
                showToast();
                return;
            }
        }

        // 如果所有点都在矩形内，则更新所有顶点
        float[] points2 = e.getPath();
        for( int i = 0; i < coords.length; i++ ){
            points2[i] = coords[i];
        }
    }

    /**
     * 通过手柄拖动形状
     */
    private void moveHandle(float touchX, float touchY) {
        MapParams cmd = mapHolder.get();
        cmd.stopAnimation();

        int offsetX = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();

        LocationZone e = cmd.getSelected();
        if (e == null) {
            return;
        }

        // 只处理右上角顶点，同时加上限制。

        float[] mat = cmd.fetchMatrixValues(false);
        float transX = mat[Matrix.MTRANS_X];
        float transY = mat[Matrix.MTRANS_Y];
        float scaleX = mat[Matrix.MSCALE_X];
        float scaleY = mat[Matrix.MSCALE_Y];

        float[] edges = startVertices;
        float x1 = edges[0];
        float y1 = edges[1];

        // Screen to map units plus the offset, the reverse of the mapping used in classifyTouch.
        float newX = (touchX - transX) / scaleX + offsetX;
        float newY = (touchY - transY) / scaleY + offsetY;

        // 宽高限制在 10 ~ 200 之间
        newX = Math.max(newX, x1 + 10);
        newX = Math.min(newX, x1 + 200);

        newY = Math.max(newY, y1 + 10);
        newY = Math.min(newY, y1 + 200);

        // 更新形状坐标 左下 右下 右上 左上
        float[] coords = getVertexBuffer();
        coords[0] = x1;
        coords[1] = y1;

        coords[2] = newX;
        coords[3] = y1;

        coords[4] = newX;
        coords[5] = newY;

        coords[6] = x1;
        coords[7] = newY;

        applyVertices(coords);
    }

    /**
     * Snapshot of the zone's corners taken on ACTION_DOWN. moveShape and moveHandle read it, and
     * it stays null until the first capture.
     */
    private float[] startVertices;

    private void captureStartState(LocationZone e) {
        startVertices = e.getPathCopy();
    }

    private void captureStartShape(LocationZone e) {
        startVertices = e.getPathCopy();
    }

    /**
     * Same widened-corner test as in the lasso tool, using edgeTolerance divided by the scale, and
     * it also stops any running map animation.
     */
    private boolean hitTestElement(LocationZone e, float mapX, float mapY) {
        MapParams cmd = mapHolder.get();
        cmd.stopAnimation();

        float scale = cmd.fetchMatrixValues(false)[Matrix.MSCALE_X];
        int offsetX = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();
        float[] points = e.getPath();

        float tolerance = edgeTolerance / scale;

        // 使用扩展后的矩形进行点查询
        return GeometryUtils.isPointInsideRect(
                points[0] - tolerance, points[1] - tolerance,
                points[2] + tolerance, points[3] - tolerance,
                points[4] + tolerance, points[5] + tolerance,
                points[6] - tolerance, points[7] + tolerance,
                mapX + offsetX, mapY + offsetY
        );
    }

    /**
     * The shift is measured from the down point and applied to the snapshot, so moves don't build
     * up step after step, and a rejected move does not shift where later moves start from.
     * Example: down 100, touch 160, scale 2 gives dxAbs -30, so every x grows by 30.
     */
    private void moveShape(float touchX, float touchY) {
        MapParams cmd = mapHolder.get();
        LocationZone e = cmd.getSelected();
        if( e == null ){
            return;
        }

        float[] mat = cmd.fetchMatrixValues(false);
        float scaleX = mat[Matrix.MSCALE_X];
        float scaleY = mat[Matrix.MSCALE_Y];

        // 计算相对移动量并更新所有顶点坐标
        float dxAbs = downX - touchX;
        float dyAbs = downY - touchY;

        dxAbs = dxAbs / scaleX;
        dyAbs = dyAbs / scaleY;

        float[] coords = getVertexBuffer();

        float[] edges = startVertices;

        coords[0] = edges[0] - dxAbs;
        coords[1] = edges[1] - dyAbs;

        coords[2] = edges[2] - dxAbs;
        coords[3] = edges[3] - dyAbs;

        coords[4] = edges[4] - dxAbs;
        coords[5] = edges[5] - dyAbs;

        coords[6] = edges[6] - dxAbs;
        coords[7] = edges[7] - dyAbs;

        applyVertices(coords);
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams cmd = mapHolder.get();

        int offsetX = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();

        LocationZone e = cmd.getSelected();
        if( e == null ){
            return;
        }
        float[] data = e.getPath();

        canvas.save();

        float[] mat = cmd.fetchMatrixValues(false);
        float transX = mat[Matrix.MTRANS_X];
        float transY = mat[Matrix.MTRANS_Y];
        float scaleX = mat[Matrix.MSCALE_X];
        float scaleY = mat[Matrix.MSCALE_Y];

        // 平移到正确位置
        canvas.translate(transX, transY);

        float sx = data[0];
        float sy = data[1];
        float ex = data[4];
        float ey = data[5];

        // Positions are relative to the already translated canvas, so the translation is not added
        // here.
        float aw = (sx - offsetX) * scaleX;
        float ah = (sy - offsetY) * scaleY;

        float bw = (ex - offsetX) * scaleX;
        float bh = (ey - offsetY) * scaleY;

        startHandle.setBounds((int) (aw - handleRadius), (int) (ah - handleRadius),
                (int) (aw + handleRadius), (int) (ah + handleRadius));
        startHandle.draw(canvas);

        endHandle.setBounds((int) (bw - handleRadius), (int) (bh - handleRadius),
                (int) (bw + handleRadius), (int) (bh + handleRadius));
        endHandle.draw(canvas);

        canvas.restore();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                MapParams cmd = mapHolder.get();

                float x = downX = event.getX();
                float y = downY = event.getY();

                // dragMode decides what the following moves and the release do.
                dragMode = classifyTouch(x, y);
                if( dragMode == 0 ){
                    //检查是否触摸到形状
                    LocationZone e = findTouchedElement(downX, downY);
                    if( e != null ){
                        captureStartShape(e);
                        dragMode = 4;
                        touchConsumed = true;

                        cmd.setSelected(e);
                    } else {
                        touchConsumed = false;

                        cmd.setSelected(null);
                    }
                } else {
                    touchConsumed = true;
                }

                view.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                if (dragMode == 4) {
                    moveShape(event.getX(), event.getY());
                    view.invalidate();
                } else if (dragMode == 3) {
                    moveHandle(event.getX(), event.getY());
                    view.invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:

                // The start handle acts only on release, through the tap check in handleTouchUp.
                if (dragMode == 1) {
                    handleTouchUp(event.getX(), event.getY());
                    view.invalidate();
                }
                break;

        }
        return touchConsumed || super.onTouch(view, event);
    }

    /**
     * @return 缓冲区
     */
    public float[] getVertexBuffer() {
        if( vertexBuffer == null ){
            vertexBuffer = new float[8];
        }
        return vertexBuffer;
    }
}
