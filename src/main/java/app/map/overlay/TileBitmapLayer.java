/*
 * Renders the map as a bitmap sized by MapParams.computeFit and decoded off the main thread, and
 * skips the decode when the map data has not changed. invalidate2 clears the bitmap for missing,
 * empty or zero-sized data, re-decodes on a map id change, and otherwise queues a MapUpdateTask on
 * the map executor. The task calls runDecode, then decodeMapAsync, which posts applyDecodedMap
 * back to the main thread. applyDecodedMap installs the bitmap in the shared MapParams and records
 * the map for the next comparison. A version number taken in invalidate2 lets each stage drop
 * stale requests and return their bitmaps to BitmapPool.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.bitmap.BitmapPool;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.A8MapHelper;

import java.util.Arrays;
import java.util.List;

import app.bean.MapBean;
import app.core2.AppContext;
import app.log.Logger2;
import app.timing.MainHandler;
import app.util.DimenUtil;

public class TileBitmapLayer implements OverlayHost {

    protected MapParams map;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int cacheSize= BitmapPool.getByteSize(BITMAP_CONFIG);
    private Rect mapRect;
    private int padding;
    /**
     * The data timestamp of the last installed map, compared with map.getMapVersion() before
     * markers are laid out.
     */
    private long lastUpdateTime;
    /**
     * The map last installed by applyDecodedMap; null forces the next invalidate2 to decode again.
     */
    private MapBean lastMapData;
    /**
     * Compared by reference, not by content, so a new array with equal bytes still triggers a
     * decode.
     */
    private byte[] lastData;
    /**
     * 若上一次更新地图，下一次重绘地图时也绘制markers
     */
    private boolean forceUpdateMap = false;

    public TileBitmapLayer(MapParams map) {
        this.map = map;
        mapRect = new Rect();
        padding = DimenUtil.dpToPx(5);
    }

    @Override
    public List getSelectedIndexes() {
        return OverlayHelper.createLayers(this);
    }

    @Override
    public MapParams getMapState() {
        return map;
    }

    /**
     * Dropping the last map makes the next invalidate2 decode even if the data is unchanged.
     */
    @Override
    public void notifyChanged() {
        lastMapData = null;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void invalidate2() {
        Logger2.logObjects("updateBitmap ", Arrays.toString(Thread.currentThread().getStackTrace()));
        MapBean mapBean = map.getMap();
        // Missing map, missing or empty data, and non-positive sizes all end by clearing the
        // installed bitmap.
        if (mapBean == null) {
            clearBitmap();
            return;
        }
        byte[] mapData = mapBean.getData();
        if (mapData == null || mapData.length == 0) {
            clearBitmap();
            return;
        }
        final int mapOrigin = mapBean.getId();
        int mapWidth = mapBean.getWidth();
        int mapHeight = mapBean.getHeight();
        final int x1 = mapBean.getOffsetX();
        final int y1 = mapBean.getOffsetY();
        final long timestamp = mapBean.getDataTime();
        if (mapWidth <= 0 || mapHeight <= 0) {
            clearBitmap();
            return;
        }
        // computeFit yields the bitmap width, height and tile length, in that order.
        int[] computed = map.computeFit(mapWidth, mapHeight);
        int cW = computed[0];
        int cH = computed[1];
        int tileLength = computed[2];
        // clearBitmap also nulls lastMapData, so after an id change the skip check below fails and
        // a decode follows.
        if (lastMapData == null || lastMapData.getId() != mapBean.getId()) {
            clearBitmap();
        }
        // Same map content and the same data array means the installed bitmap is current, so only
        // a redraw is requested.
        if (lastMapData != null
                && lastMapData.isSameData(mapBean)
                && mapBean.getData() == lastData) {
            map.getView().invalidate();
            return;
        }
        lastData = mapBean.getData();
        Bitmap mapBitmap = BitmapPool.getInstance().obtain(cW, cH, BITMAP_CONFIG);
        // setWidth and setHeight can throw when the pooled bitmap cannot take the size; the sizes
        // and allocation are logged, a long toast is shown, and the bitmap is returned, leaving
        // the installed map in place.
        try {
            mapBitmap.setWidth(cW);
            mapBitmap.setHeight(cH);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorObjects("mapBitmap.setWidth ",e.toString()," ",Arrays.toString(e.getStackTrace()));
            Logger2.logErrorObjects("mapWidth:",mapWidth,", mapHeight:",mapHeight);
            Logger2.logErrorObjects("cW:",cW,", cH:",cH);
            Logger2.logErrorObjects("mapBitmap.isRecycled():",mapBitmap.isRecycled());
            Logger2.logErrorObjects("mapBitmap.getAllocationByteCount():",mapBitmap.getAllocationByteCount());
            Toast.makeText(AppContext.getApplication(),"检测到异常，请查看设备日志", Toast.LENGTH_LONG).show();
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        // Busy stays false until applyDecodedMap runs.
        final int version = map.nextVersion();
        map.setBusy(false);
        A8MapHelper.getInstance().getMapExecutor().execute(new MapUpdateTask(this,
                version, mapBitmap, mapData, mapWidth, mapHeight, tileLength, mapOrigin, x1, y1, timestamp, mapBean));
    }

    /**
     * Returns the installed bitmap to the pool, removes it from MapParams, redraws, and forgets
     * the last map so the next update decodes.
     */
    private void clearBitmap() {
        Bitmap oldBitmap = map.getMapBitmap();
        if (oldBitmap != null) {
            BitmapPool.getInstance().release(oldBitmap);
        }
        map.setMapBitmap(null);
        map.getView().invalidate();
        lastMapData = null;
    }

    /**
     * Draws the installed bitmap scaled by the map matrix. The source and destination rects are
     * the computeFit size of the stored dimensions, so the bitmap is drawn 1:1 in map space.
     * Returns true whenever a bitmap is installed.
     */
    private boolean drawMap(Canvas canvas) {
        Bitmap mapBitmap = map.getMapBitmap();
        if (mapBitmap == null) {
            return false;
        }
        int[] computed = map.computeFit(map.getBitmapWidth(), map.getBitmapHeight());
        canvas.save();
        // Markers are laid out once per installed map: forceUpdateMap comes from applyDecodedMap,
        // and the MapParams version must equal that map's timestamp.
        if (forceUpdateMap && map.isDrawMarkers() && map.getMapVersion() == lastUpdateTime) {
            map.layoutMap(computed[0], computed[1], padding);
            map.setDrawMarkers(false);
            forceUpdateMap = false;
        }
        float[] values = map.getMatrixValues();
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float zx = values[Matrix.MSCALE_X];
        float zy = values[Matrix.MSCALE_Y];
        canvas.translate(tx, ty);
        canvas.scale(zx, zy);

        int mapWidth = computed[0];
        int mapHeight = computed[1];
        mapRect.left = 0;
        mapRect.top = 0;
        mapRect.right = mapWidth;
        mapRect.bottom = mapHeight;

        canvas.drawBitmap(mapBitmap, mapRect, mapRect, map.getPaint());
        canvas.restore();
        return true;
    }

    /**
     * Static bridge used by MapUpdateTask to reach the private decodeMapAsync; it passes its
     * arguments on in the same order.
     */
    public static void runDecode(TileBitmapLayer tileBitmapLayer, int version, Bitmap mapBitmap, byte[] mapData,
            int lifespan, int batType, int mapWidth, int mapHeight, int tileLength, int mapOrigin, long timestamp,
            MapBean mapObj) {
        tileBitmapLayer.decodeMapAsync(version, mapBitmap, mapData, lifespan, batType, mapWidth,
                mapHeight, tileLength, mapOrigin, timestamp, mapObj);
    }

    /**
     * Runs on the map executor and checks the version before and after the decode so that a newer
     * request can cancel this one.
     */
    private void decodeMapAsync(int version, Bitmap mapBitmap, byte[] mapData, int mapWidth, int mapHeight,
            int tileLength, int mapOrigin, int x1, int y1, long timestamp,
            MapBean mapObj) {
        if (version != map.getVersion()) {
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        // Fills mapBitmap in place; the result goes to the main thread unchanged through the
        // posted lambda.
        A8MapHelper.getInstance().mapDataTransfer(mapBitmap, mapData, mapWidth, mapHeight, tileLength, mapOrigin);
        if (version != map.getVersion()) {
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        MainHandler.getMainHandler().post(()-> applyDecodedMap(version, mapBitmap, mapOrigin, mapData, mapWidth,
                mapHeight, x1, y1, timestamp,
                mapObj));
    }

    /**
     * Runs on the main thread; the version check catches an invalidate2 that came after the
     * decode.
     */
    private void applyDecodedMap(int version, Bitmap mapBitmap, int mapOrigin, byte[] mapData, int mapWidth,
            int mapHeight, int x1, int y1, long timestamp, MapBean mapBytes) {
        if (version != map.getVersion()) {
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        // The previous bitmap goes back to the pool before the new one replaces it in MapParams.
        Bitmap oldBitmap = map.getMapBitmap();
        if (oldBitmap != null) {
            BitmapPool.getInstance().release(oldBitmap);
        }
        map.setMapBitmap(mapBitmap);
        map.setMapOrigin(mapOrigin);
        map.setImageData(mapData);
        map.setBitmapWidth(mapWidth);
        map.setBitmapHeight(mapHeight);
        map.setOffsetX(x1);
        map.setOffsetY(y1);
        map.setBusy(true);
        // Makes the next drawMap lay out markers for this map.
        forceUpdateMap = true;
        lastUpdateTime = timestamp;
        map.getView().invalidate();
        // Set last, so the next invalidate2 compares against the map that is now shown.
        this.lastMapData = mapBytes;
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        return drawMap(canvas);
    }

}
