/*
 * Draws the map's zones as see-through filled four-corner shapes, each with an icon at its centre,
 * and lets a short tap add a zone to or remove it from the overlay list. onTouch stores the down
 * point and time. On a quick, nearly still release, findElementAt turns the touch into map units
 * and hitTestElement tests each zone's corners, widened by a tolerance. drawLayer paints every
 * overlay zone and paints the selected zone last. Every read goes through the MapParams in
 * mapHolder: its matrix, its offsets and the third value from computeFit.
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

import app.codec.Writer2;
import app.resources.AppIntIds;
import app.core2.AppContext;
import app.bean.LocationZone;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.GeometryUtils;
import com.brivinor.lib.livi.map.helper.MapHelperManager;

import app.util.DimenUtil;

import java.util.List;

public class LassoSelectTool extends LayerDecorator {

    public LassoSelectTool(OverlayHost h) {
        super(h);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(DimenUtil.getDimenSp( 12));
        textPaint.setAntiAlias(true);

        strokeWidth = DimenUtil.getDimen(1);

        lassoPath = new Path();

        float w = DimenUtil.getDimen(4);

        // Dash and gap have the same length, so the pattern repeats every 2*w.
        dashEffect = new DashPathEffect(new float[]{w, w}, 0);

        // Tolerance in screen units. hitTestElement divides it by the map scale so the touch area
        // stays the same size on screen at any zoom.
        hitRadius = DimenUtil.getDimen(10);
    }

    /**
     * Time of the last ACTION_DOWN, used to tell a short press from a long one.
     */
    private long lastTouchTime;

    private Drawable lassoIcon = AppContext.getApplication().getResources().getDrawable(AppIntIds.lassoIcon);

    private float downX;
    private float downY;

    private Paint fillPaint;
    private Paint textPaint;

    private float strokeWidth;

    private Path lassoPath;

    private PathEffect dashEffect;

    private float hitRadius;

    /**
     * Expects a path of eight floats: x,y pairs for four corners. Each corner is turned into
     * canvas coordinates by subtracting the offset, multiplying by the matrix scale and dividing
     * by extend. Example: d[0]=300, offsetX 100, scaleX 2, extend 4 gives 100. The translation is
     * not added here because drawLayer has already translated the canvas. The shared lassoPath is
     * reset on each call.
     */
    private void drawElement(Canvas canvas, LocationZone e, float scaleX, float scaleY, int i) {

        MapParams cmd = mapHolder.get();
        int[] bs = cmd.computeFit(cmd.getBitmapWidth(), cmd.getBitmapHeight());

        int extend = bs[2];
        int offsetX = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();

        float[] d = e.getPath();

        float[] coords = new float[d.length];//计算缩放和移动
        coords[0] = (d[0] - offsetX) * scaleX / extend;
        coords[1] = (d[1] - offsetY) * scaleY / extend;
        coords[2] = (d[2] - offsetX) * scaleX / extend;
        coords[3] = (d[3] - offsetY) * scaleY / extend;
        coords[4] = (d[4] - offsetX) * scaleX / extend;
        coords[5] = (d[5] - offsetY) * scaleY / extend;
        coords[6] = (d[6] - offsetX) * scaleX / extend;
        coords[7] = (d[7] - offsetY) * scaleY / extend;

        lassoPath.reset();

        lassoPath.moveTo(coords[0], coords[1]);
        lassoPath.lineTo(coords[2], coords[3]);
        lassoPath.lineTo(coords[4], coords[5]);
        lassoPath.lineTo(coords[6], coords[7]);
        lassoPath.close();

        // Clears any path effect so the fill is drawn solid.
        fillPaint.setPathEffect(null);

        fillPaint.setColor(0x200080FF);
        fillPaint.setStyle(Paint.Style.FILL);

        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(lassoPath, fillPaint);

        // The icon sits at the midpoint of corners 0 and 2, which are opposite corners. The cast
        // applies to the sum before the halving, so the division is an integer one: 31.5 becomes
        // 31 and then 15.
        int centerX = (int) (coords[0] + coords[4]) / 2;
        int centerY = (int) (coords[1] + coords[5]) / 2;
        int iconWidth = lassoIcon.getIntrinsicWidth() / 2;
        int iconHeight = lassoIcon.getIntrinsicHeight() / 2;
        lassoIcon.setBounds(centerX - iconWidth, centerY - iconHeight, centerX + iconWidth, centerY + iconHeight);
        lassoIcon.draw(canvas);
    }

    /**
     * Searches getElements(), not the overlay list. The selected zone is skipped, and the first
     * zone that is hit, in list order, is returned. Returns null when the list is empty or no zone
     * is hit.
     */
    private LocationZone findElementAt(float touchX, float touchY) {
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

        int[] bs = cmd.computeFit(cmd.getBitmapWidth(), cmd.getBitmapHeight());
        int extend = bs[2];

        // Screen to map units, the reverse of the scaling in drawElement. hitTestElement adds the
        // offset. Example: touchX 250, transX 50, extend 4, scaleX 2 gives 400.
        float mapX = (touchX - transX) * extend / scaleX;
        float mapY = (touchY - transY) * extend / scaleY;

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
     * onTouch adds to and removes from the list returned here, and drawLayer draws from it.
     */
    private List<LocationZone> getSelectedElements() {
        return mapHolder.get().getOverlays();
    }

    /**
     * Each corner is pushed outward by hitRadius divided by the current scale: 10 at scale 2 gives
     * 5 map units. The signs move the corners outward only when they run top-left, top-right,
     * bottom-right, bottom-left. As a side effect the call stops any running map animation.
     */
    private boolean hitTestElement(LocationZone e, float mapX, float mapY) {
        MapParams cmd = mapHolder.get();
        cmd.stopAnimation();

        float scale = cmd.fetchMatrixValues(false)[Matrix.MSCALE_X];
        int offsetX = cmd.getOffsetX();
        int offsetY = cmd.getOffsetY();
        float[] points = e.getPath();

        float hitRadius = this.hitRadius / scale;

        // 使用扩展后的矩形进行点查询
        return GeometryUtils.isPointInsideRect(
                points[0] - hitRadius, points[1] - hitRadius,
                points[2] + hitRadius, points[3] - hitRadius,
                points[4] + hitRadius, points[5] + hitRadius,
                points[6] - hitRadius, points[7] + hitRadius,
                mapX + offsetX, mapY + offsetY
        );
    }

    /**
     * Returns at once when the overlay list is empty. The selected zone is drawn after all the
     * others so it ends up on top, and it is drawn even when it is not in the overlay list.
     */
    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams cmd = mapHolder.get();

        List<LocationZone> selectedElements = getSelectedElements();
        int s = selectedElements.size();
        if( s == 0 ){
            return;
        }

        //选中元素的下标
        int index = -1;

        // The save/restore pair keeps the translation below from affecting later layers.
        canvas.save();

        float[] mat = cmd.fetchMatrixValues(false);
        float transX = mat[Matrix.MTRANS_X];
        float transY = mat[Matrix.MTRANS_Y];
        float scaleX = mat[Matrix.MSCALE_X];
        float scaleY = mat[Matrix.MSCALE_Y];

        // 平移到正确位置
        canvas.translate(transX, transY);

        LocationZone selected = cmd.getSelected();

        for( int i = 0; i < s; i++ ){
            LocationZone e = selectedElements.get(i);

            if( e == selected ){
                //选中的元素后画
                index = i;
            } else {
                drawElement(canvas, e, scaleX, scaleY, i);
            }

        }

        //选中的元素
        if( selected != null ){
            drawElement(canvas, selected, scaleX, scaleY, index);
        }



        canvas.restore();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // A press counts as a toggle only when it is released within 500 ms and has moved less
        // than 20 by the helper's distance measure. Every event is still passed on to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long cuTime = System.currentTimeMillis();
                lastTouchTime = cuTime;
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - lastTouchTime < 500) {//短按

                    float ux = event.getX();
                    float uy = event.getY();

                    if( MapHelperManager.getInstance().getDistance(downX, downY, ux, uy) < 20.0 ){
                        //反选元素
                        LocationZone e = findElementAt(downX, downY);
                        if( e != null ){
                            if( getSelectedElements().contains(e) ){
                                getSelectedElements().remove(e);
                            } else {
                                getSelectedElements().add(e);
                            }
                            view.invalidate();

                            // After the overlay set changes, reset() is called on the touch
                            // listener, if there is one.
                            Writer2 w = getMapState().getTouchListener();
                            if(w != null)
                                w.reset();
                        }
                    }
                }
                break;

        }
        return super.onTouch(view, event);
    }

}
