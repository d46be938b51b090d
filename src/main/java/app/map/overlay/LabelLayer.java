/*
 * Draws a text label for each map region type at that type's anchor point, on top of the wrapped
 * overlay. drawLayer reads the type map and regions from the shared MapParams, skips types 0 to 2
 * and types without points or names, and appends a running number to labels whose region has no
 * timeout. The canvas is only translated; anchor points are multiplied by the zoom by hand, so
 * text keeps one on-screen size at any zoom.
 */
package app.map.overlay;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Arrays;

import app.bean.MapBean;
import app.bean.ModeConfig;
import app.core2.AppContext;
import app.resources.ResourceIds;
import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.MapResources;
import app.util.DimenUtil;

public class LabelLayer extends LayerDecorator {

    /**
     * Set up once in the constructor: 14dp, anti-aliased, colored from the label text color
     * resource.
     */
    private Paint textPaint;
    private Rect textBounds;
    private StringBuilder labelBuilder;
    /**
     * One counter per known type name, reset on every draw so numbering restarts at 1 each frame.
     */
    private int[] labelCounts;
    public LabelLayer(OverlayHost wrapped) {
        super(wrapped);
        labelBuilder = new StringBuilder();
        textPaint = new Paint();
        textPaint.setTextSize(DimenUtil.dpToPx(14));
        textPaint.setAntiAlias(true);
        Application application = AppContext.getApplication();
        int color = application.getResources().getColor(ResourceIds.labelTextColor);
        textPaint.setColor(color);
        textBounds = new Rect();
        labelCounts = new int[MapResources.getTypeNames().length];
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams map = wrapped.getMapState();
        MapBean mapBytes = map.getMap();
        if (mapBytes == null) {
            return;
        }
        int id = mapBytes.getId();
        // A map whose id is 1 gets no labels.
        if(id == 1) return;
        SparseArray<ModeConfig> regions = mapBytes.getRegions();
        SparseArray typeMap = map.getTypeMap();
        if (typeMap == null) {
            return;
        }
        canvas.save();
        // Scale is applied to the points, not to the canvas, so the glyphs are not stretched when
        // zoomed.
        float[] values = map.fetchMatrixValues(false);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float zx = values[Matrix.MSCALE_X];
        float zy = values[Matrix.MSCALE_Y];
        canvas.translate(tx, ty);
        MapResources.countByCategory(typeMap,regions);
        Arrays.fill(labelCounts, 0);
        //从0开始绘制
        for (int i = 0, size = typeMap.size(); i < size; i++) {
            Integer key = typeMap.keyAt(i);
            // types 0, 1 and 2 carry no label
            if (key == 0
                    || key == 1
                    || key == 2) {
                continue;
            }
            // The first two ints are taken as the anchor x and y in bitmap space.
            int[] markersPoints = (int[]) typeMap.get(key);
            if (markersPoints == null || markersPoints.length == 0) {
                continue;
            }
            ModeConfig region = regions==null?null:regions.get(key);
            String label = MapResources.getTypeName(region, true);
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            labelBuilder.setLength(0);
            labelBuilder.append(label);
            // With no region, or a timeout of 0, counter 0 is bumped and appended, so such labels
            // become "name1", "name2" and so on in typeMap order.
            int timeout = region==null?0:region.getTimeout();
            if(timeout==0) {
                timeout = (++labelCounts[timeout]);
                labelBuilder.append(timeout);
            }
            // On Q and later the full label including the number is measured; before Q only the
            // bare name is, so the number falls outside the centering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textPaint.getTextBounds(labelBuilder, 0, labelBuilder.length(), textBounds);
            } else {
                textPaint.getTextBounds(label, 0, label.length(), textBounds);
            }
            // These are the centers of the text bounds; top is negative above the baseline, so
            // subtracting the y center lowers the baseline and centers the text vertically.
            // Example: point (50,20), zoom 2, bounds center (30,-7) gives x=70, y=47.
            float textW = (textBounds.left + textBounds.right) / 2;
            float textH = (textBounds.top + textBounds.bottom) / 2;
            int x = (int) ((markersPoints[0] * zx) - textW);
            int y = (int) ((markersPoints[1] * zy) - textH);
            canvas.drawText(labelBuilder, 0, labelBuilder.length(), x, y, textPaint);
        }
        canvas.restore();
    }

}
