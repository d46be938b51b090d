/*
 * Draws one bitmap from the map state on top of the wrapped overlay. The bitmap is scaled to a
 * fixed size in map units, centred on a position read from the map bean and rotated about that
 * centre. The canvas is moved into map space with the view matrix's translation and scale, so the
 * bitmap follows pan and zoom. The bean's getCleanSpeed and getMopSpeed values are the x and y,
 * and getCleanRatio is the angle.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.bean.MapBean;
import com.brivinor.lib.livi.map.MapParams;

public class ImageLayer extends LayerDecorator {

    private float radius;
    private Paint bitmapPaint;
    private Matrix matrix;

    public ImageLayer(OverlayHost overlay) {
        super(overlay);
        // Half the drawn size in map units: 1.5 for map type 101 and 3.5 otherwise, so the bitmap
        // spans 3 or 7 units.
        radius = overlay.getMapState().getMapType() == 101 ? 1.5F : 3.5F;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams map = wrapped.getMapState();
        MapBean vo = map.getMap();

        Bitmap robot = map.getRobotBitmap();
        if (robot == null || vo == null) {
            return;
        }

        float rawX, rawY, angle;
        int type = map.getMapType();
        if (type == 101) {
            if (vo.getCleanSpeed() == null || vo.getMopSpeed() == null) {
                return;
            }
            // For type 101 the position moves half a unit, to the middle of its cell, and the
            // bitmap is drawn without rotation.
            rawX = vo.getCleanSpeed() + 0.5F;
            rawY = vo.getMopSpeed() + 0.5F;
            angle = 0;
        } else {
            if (vo.getCleanSpeed() == null || vo.getMopSpeed() == null) {
                return;
            }
            rawX = vo.getCleanSpeed();
            rawY = vo.getMopSpeed();
            angle = vo.getCleanRatio();
        }

        canvas.save();
        float[] values = map.fetchMatrixValues(false);
        // transX, transY
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        // scaleX, scaleY
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        canvas.translate(transX, transY);
        canvas.scale(scaleX, scaleY);
        // transform
        float a = rawX - map.getOffsetX();
        float b = rawY - map.getOffsetY();
        // Fits the bitmap width to 2 * radius: a 70 px bitmap with radius 3.5 gives 0.1. The
        // height uses the same factor, so the aspect ratio is kept.
        float scale = radius * 2 / robot.getWidth();
        matrix.setScale(scale, scale);
        // The image is scaled first, then shifted so its top-left sits radius units before (a, b),
        // then rotated about (a, b), so the centre stays fixed under rotation.
        matrix.postTranslate(a - radius, b - radius);
        matrix.postRotate(angle, a, b);
        canvas.drawBitmap(robot, matrix, bitmapPaint);
        canvas.restore();
    }

}
