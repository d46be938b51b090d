/*
 * Draws the robot's recorded paths as one Path stroked twice, with rounded corners: first wide in
 * white at an alpha taken from config, then thin in opaque white. Each path is a list of segments
 * holding flat x,y pairs. Segments within a path are joined, and each path starts a new subpath.
 * Paths with fewer than two points are skipped. Points are shifted by the map offset and scaled by
 * the view matrix after the canvas is translated.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.map.MapParams;

import app.bean.FloatArrayBean;

import java.util.List;

import app.util.DimenUtil;

public class PathLayer extends LayerDecorator {
    private Paint paint;
    private Path path;

    public PathLayer(OverlayHost overlay) {
        super(overlay);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtil.dp(1));
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setPathEffect(new CornerPathEffect(DimenUtil.dp(5)));
        paint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
    }


    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams state = overlay.getMapState();

        if (state.getMap() == null) return;
        List<List<FloatArrayBean>> paths = state.getMap().getPaths();
        if (paths.size() == 0) return;

        canvas.save();

        float[] matrixValues = state.fetchMatrixValues(false);
        float canvasOfsX = matrixValues[2], canvasOfsY = matrixValues[5];
        float scaleX = matrixValues[0], scaleY = matrixValues[4];
        canvas.translate(canvasOfsX, canvasOfsY);

        // With scale 2 the core is 1.2 px and the halo 10 px; below a scale of about 1.67 the core
        // is held at 1 px.
        float baseWidth = 0.6f * scaleX;
        if (baseWidth < 1) baseWidth = 1;
        float largeWidth = 5 * scaleX;

        int pathColorBase = CleanConfigProvider.getInstance().getAlpha();
        // The config value becomes the alpha byte over white; 0x80 gives 0x80FFFFFF. It is assumed
        // to be in the range 0 to 255.
        int pathColor = pathColorBase << 24 | 0x00ffffff;

        int nPath = paths.size();
        int i, len;
        int wantJoin;
        // Reset once per frame; every path accumulates into this one Path.
        path.reset();
        for (i = 0; i < nPath; i++) {
            List<FloatArrayBean> data = paths.get(i);

            //至少需要两个点才绘制
            wantJoin = 0;
            // Counting stops at two, as soon as a second point is seen; null arrays are skipped.
            int cnt = 0;
            countPoints:
            for (FloatArrayBean seg2 : data) {
                float[] v2 = seg2.getPoints();
                if (v2 == null) continue;
                int nPoint = v2.length / 2;
                for (int j = 0; j < nPoint; j++) {
                    if (cnt == 0) {
                        cnt++;
                    } else {
                        wantJoin = 1;
                        if (cnt == 1) {
                            cnt++;
                            break countPoints;
                        }
                    }
                }
            }
            if (cnt < 2) {
                continue;
            }

            float x, y;
            for (FloatArrayBean seg2 : data) {
                float[] v2 = seg2.getPoints();
                if (v2 == null) continue;
                len = v2.length;
                if (len == 0) continue;

                // The bound j < len - 1 drops a lone trailing value from an odd-length array.
                for (int j = 0; j < len - 1; j += 2) {
                    x = (v2[j] - state.getOffsetX()) * scaleX;
                    y = (v2[j + 1] - state.getOffsetY()) * scaleY;
                    // wantJoin is 1 for every path that reaches here, so its first point moves
                    // without a line from the previous path; later points, even across segments,
                    // draw lines.
                    if (wantJoin == 1) {
                        path.moveTo(x, y);
                        wantJoin = 0;
                    } else {
                        path.lineTo(x, y);
                    }
                }
            }
        }
        paint.setStrokeWidth(largeWidth);
        paint.setColor(pathColor);
        // The wide translucent stroke goes first and the thin white one over it.
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(baseWidth);
        paint.setColor(0xffffffff);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

}
