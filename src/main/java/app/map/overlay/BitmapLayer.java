/*
 * Renders the map as one bitmap decoded off the main thread, keyed by a version number so that
 * stale decodes are dropped. invalidate2 takes a pooled bitmap, bumps the map version, clears the
 * busy flag and queues decodeMapAsync on the map executor. That decode fills the bitmap and posts
 * applyDecodedMap to the main handler, which installs it in the shared MapParams and invalidates
 * the view. drawOverlay then paints whatever bitmap MapParams holds. A bitmap that fails any
 * version check goes back to BitmapPool rather than being kept.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import app.bitmap.BitmapPool;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.A8MapHelper;

import java.util.List;

import app.bean.MapBean;
import app.timing.MainHandler;
import app.util.DimenUtil;

public class BitmapLayer implements OverlayHost {

    protected MapParams map;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private Rect mapRect;
    private int padding;

    /**
     * Labels and touch input are not handled here; the map state is shared through getMapState
     * with the decorators built by OverlayHelper.
     */
    public BitmapLayer(MapParams map) {
        this.map = map;
        mapRect = new Rect();
        padding = DimenUtil.dpToPx(15);
    }

    @Override
    public List getSelectedIndexes() {
        return OverlayHelper.createLayers(this);
    }

    @Override
    public MapParams getMapState() {
        return map;
    }

    @Override
    public void notifyChanged() {

    }

    @Override
    public void reset() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returns early when there is no image data; otherwise size and offsets are read once on the
     * main thread and captured as finals for the background decode.
     */
    @Override
    public void invalidate2() {
        byte[] mapData = map.getImageData();
        if(mapData == null) return;
        MapBean mapBytes = map.getMap();
        final int mapWidth = mapBytes.getWidth();
        final int mapHeight = mapBytes.getHeight();
        final int x1 = mapBytes.getOffsetX();
        final int y1 = mapBytes.getOffsetY();
        // A pooled bitmap may be larger than requested, so its logical width and height are set to
        // the map size.
        Bitmap mapBitmap = BitmapPool.getInstance().obtain(mapWidth, mapHeight, BITMAP_CONFIG);
        mapBitmap.setWidth(mapWidth);
        mapBitmap.setHeight(mapHeight);
        // Each request gets a fresh version; a request whose version no longer matches
        // map.getVersion() is discarded at each later stage.
        final int version = map.nextVersion();
        // The busy flag stays false until applyDecodedMap installs the result, so drawCachedBitmap
        // reports false while a decode is pending.
        map.setBusy(false);
        A8MapHelper.getInstance().getMapExecutor().execute(
                ()-> decodeMapAsync(
                        version, mapBitmap, mapData, mapWidth,
                        mapHeight, x1, y1));
    }

    /**
     * Draws the installed bitmap under the map matrix's translation and scale; returns false when
     * none is installed, otherwise the busy flag.
     */
    private boolean drawCachedBitmap(Canvas canvas) {
        Bitmap mapBitmap = map.getMapBitmap();
        if (mapBitmap == null) {
            return false;
        }
        canvas.save();
        // When markers are flagged, layout runs once against the current bitmap size with the 15dp
        // padding, and the flag is cleared so later frames skip it.
        if (map.isDrawMarkers()) {
            map.layoutMap(map.getBitmapWidth(), map.getBitmapHeight(), padding);
            map.setDrawMarkers(false);
        }
        float[] values = map.getMatrixValues();
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float zx = values[Matrix.MSCALE_X];
        float zy = values[Matrix.MSCALE_Y];
        canvas.translate(tx, ty);
        canvas.scale(zx, zy);

        // Source and destination are the same rect, so the bitmap is drawn 1:1 in map space, at
        // the width and height stored by applyDecodedMap.
        mapRect.left = 0;
        mapRect.top = 0;
        mapRect.right = map.getBitmapWidth();
        mapRect.bottom = map.getBitmapHeight();
        canvas.drawBitmap(mapBitmap, mapRect, mapRect, map.getPaint());
        canvas.restore();
        return map.isBusy();
    }

    /**
     * Runs on the main thread; the version is checked again because a newer invalidate2 may have
     * run after the decode finished.
     */
    private void applyDecodedMap(int version, Bitmap mapBitmap, SparseArray typeMap, byte[] mapData, int mapWidth, int
            mapHeight, int x1, int y1) {
        if (version != map.getVersion()) {
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        // The previous bitmap goes back to the pool before being replaced, so at most one decoded
        // bitmap stays installed in MapParams.
        Bitmap oldBitmap = map.getMapBitmap();
        if (oldBitmap != null) {
            BitmapPool.getInstance().release(oldBitmap);
        }
        map.setMapBitmap(mapBitmap);
        map.setTypeMap(typeMap);
        map.setImageData(mapData);
        map.setBitmapWidth(mapWidth);
        map.setBitmapHeight(mapHeight);
        map.setOffsetX(x1);
        map.setOffsetY(y1);
        // Busy true marks a fresh decode as installed, which drawCachedBitmap returns to its
        // caller.
        map.setBusy(true);
        map.getView().invalidate();
    }

    /**
     * Runs on the map executor and checks the version before and after the decode, since the
     * decode is the slow step in which a newer request can arrive.
     */
    private void decodeMapAsync(int version, Bitmap mapBitmap, byte[] mapData, int mapWidth, int
            mapHeight, int x1, int y1) {
        if (version != map.getVersion()) {
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        // Writes the pixels into mapBitmap and returns the per-type point map that LabelLayer
        // later reads from MapParams.
        SparseArray typeMap = A8MapHelper.getInstance().mapDataTransfer(mapBitmap, mapData, null, 1);
        if (version != map.getVersion()) {
            BitmapPool.getInstance().release(mapBitmap);
            return;
        }
        MainHandler.getMainHandler().post(
                ()->applyDecodedMap(version, mapBitmap, typeMap, mapData, mapWidth,
                mapHeight, x1, y1));
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        return drawCachedBitmap(canvas);
    }

}
