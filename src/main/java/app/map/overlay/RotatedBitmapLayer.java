/*
 * Draws the charge bitmap from the map state at the bean's charge position, on top of the wrapped
 * overlay. It is rotated by the bean's map version value, read as degrees. The position is shifted
 * by the map offset and divided by the fit zoom from computeFit. It is then drawn on a canvas
 * transformed by the view matrix. For map type 12 it first draws a filled, dash-outlined half disc
 * around a point set back from the position along that angle.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import app.bean.MapBean;
import app.core2.AppContext;
import app.resource.ids.ColorIds;
import app.util.DimenUtil;
import com.brivinor.lib.livi.map.MapParams;

public class RotatedBitmapLayer extends LayerDecorator {

    private float scale;
    private Paint paint;
    private Matrix matrix;
    private int fillColor;
    private int strokeColor;
    private PathEffect dashEffect;

    public RotatedBitmapLayer(OverlayHost overlay) {
        super(overlay);
        // Base size factor: 2 for map type 101 and 4 otherwise. drawLayer turns it into the
        // bitmap's scale.
        scale = overlay.getMapState().getMapType() == 101 ? 2 : 4;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        // Black at alpha 0x40 out of 0xff, a light translucent shade.
        fillColor = 0x40000000;
        strokeColor = AppContext.getApplication().getResources().getColor(ColorIds.overlayStroke);
        float dash = DimenUtil.dp(4);
        dashEffect = new DashPathEffect(new float[]{dash, dash}, 0);
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams map = wrapped.getMapState();

        Bitmap bitmap = map.getChargeBitmap();
        if (bitmap == null) {
            return;
        }

        MapBean vo = map.getMap();
        if (vo == null) {
            return;
        }
        Integer x = vo.getChargeX();
        Integer y = vo.getChargeY();
        if (x != null && y != null) {
            float[] values = map.fetchMatrixValues(false);
            // transX, transY
            float transX = values[Matrix.MTRANS_X];
            float transY = values[Matrix.MTRANS_Y];
            // scaleX, scaleY
            float scaleX = values[Matrix.MSCALE_X];
            float scaleY = values[Matrix.MSCALE_Y];
            float rawX = x - map.getOffsetX();
            float rawY = y - map.getOffsetY();
            int type = map.getMapType();
            if (type == 101) {
                // Type 101 moves the point to the middle of its cell.
                rawX += 0.5F;
                rawY += 0.5F;
            }
            // --- get the scale factor.
            float zoom = map.computeFit(map.getBitmapWidth(), map.getBitmapHeight())[2];
            // --- translate from raw to view
            rawX /= zoom;
            rawY /= zoom;
            // Longest bitmap side times the zoom truncated to int: a 40 px bitmap with zoom 3
            // gives 120. With factor 4, a is then 4 * 40 / 120 ≈ 1.33.
            int len = Math.max(bitmap.getWidth(), bitmap.getHeight()) * (int) zoom;
            float a = scale * bitmap.getWidth() / len;
            float b = scale * bitmap.getHeight() / len;
            if (map.getMapType() == 12) {
                // The half disc's centre lies a units back from the position along the angle. Its
                // 20-unit box is mapped to view coordinates by hand, because this drawing happens
                // on the canvas before it is translated and scaled.
                float e = (float) (rawX - Math.cos(vo.getMapVersion() * Math.PI / 180) * a);
                float f = (float) (rawY - a * Math.sin(vo.getMapVersion() * Math.PI / 180));
                RectF rectF = new RectF();
                rectF.left = (e - 10) * scaleX + transX;
                rectF.right = (e + 10) * scaleX + transX;
                rectF.top = (f - 10) * scaleY + transY;
                rectF.bottom = (f + 10) * scaleY + transY;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                // The arc starts at angle - 90 and sweeps 180 with the centre included, giving a
                // half disc. It is drawn filled, then stroked dashed. The path effect is then
                // cleared because paint is reused for the bitmap.
                canvas.drawArc(rectF, vo.getMapVersion() - 90, 180, true, paint);
                paint.setPathEffect(dashEffect);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor);
                canvas.drawArc(rectF, vo.getMapVersion() - 90, 180, true, paint);
                paint.setPathEffect(null);
            }
            // --- translate left and up by -a, -b
            float left = rawX - a;
            float top = rawY - b;
            // --- scale bitmap to a size apply to map.
            float scale = this.scale * 2 / len;
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);
            // The rotation is about the position, applied after scaling and shifting, so the
            // centre stays fixed.
            matrix.postRotate(vo.getMapVersion(), rawX, rawY);
            // --- draw bitmap
            canvas.save();
            canvas.translate(transX, transY);
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }

}
