/*
 * Turns the current map's raw data into a bitmap off the main thread and draws that bitmap as the
 * base map layer. invalidate2 validates the map, takes a pooled bitmap, bumps the map state's
 * version and hands the work to the map executor as a MapBuildTask. buildBitmapAsync then does the
 * heavy work and posts applyBitmap to the main thread, which installs the result. The version
 * bumped at the start is rechecked at each hop, so a build overtaken by a newer request or a clear
 * returns its bitmap to the pool instead of showing it.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.bean.MapBean;
import app.bitmap.BitmapPool;
import app.core2.AppContext;
import app.log.Logger2;
import app.timing.MainHandler;
import app.util.DimenUtil;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.A8MapHelper;

import java.util.Arrays;
import java.util.List;

public class MapBitmapLayer implements OverlayHost {

  private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

  protected MapParams mapState;

  /**
   * Data time of the map whose bitmap was last applied; it is compared with the map version before
   * the one-time re-layout.
   */
  private long bitmapVersion;
  private Rect clipRect;
  private int zoomLevel;

  /**
   * Set when a new bitmap is installed, and cleared after the first draw that re-lays the map out.
   */
  private boolean needsRedraw = false;

  public MapBitmapLayer(MapParams mapState) {
    this.mapState = mapState;
    clipRect = new Rect();
    zoomLevel = DimenUtil.getDimen(15);
  }

  @Override
  public void notifyChanged() {

  }

  /**
   * Static entry used by MapBuildTask to reach the private build method; it runs on the executor
   * thread.
   */
  public static void runBuildTask(MapBitmapLayer owner, int sequence, Bitmap bitmap, byte[] data, List overlays, int mapId, int width, int height, int offsetX, int offsetY, long timestamp) {
    owner.buildBitmapAsync(sequence, bitmap, data, overlays, mapId, width, height, offsetX, offsetY, timestamp);
  }

  /**
   * Bumping the version first makes any build still in flight discard its bitmap at its next
   * check.
   */
  private void clearBitmap() {
    mapState.nextVersion();
    Bitmap b = mapState.getMapBitmap();
    if(b!=null) {
      BitmapPool.getInstance().recycle(b);
    }
    mapState.stopAnimation();
    mapState.setMapBitmap(null);
    mapState.getView().invalidate();
  }

  private boolean drawMapBitmap(Canvas canvas) {
    Bitmap region = mapState.getMapBitmap();
    if(region==null) {
      Logger2.logMessage("drawMap mapBitmap == null");
      return false;
    }
    MapBean b = mapState.getMap();
    if(b==null) return false;
    canvas.save();

    // re-layout once after a freshly built bitmap was applied
    if (this.needsRedraw && this.mapState.isDrawMarkers() && this.mapState.getMapVersion() == this.bitmapVersion) {
      // applyBitmap stores the map's width and height in the bitmap size. bitmapVersion holds the
      // applied map's data time.
      this.mapState.layoutMapFull(this.mapState.getBitmapWidth(), this.mapState.getBitmapHeight(), this.zoomLevel, true, true);
      this.mapState.setDrawMarkers(false);
      this.needsRedraw = false;
    }
    // Indices 0, 2, 4 and 5 are the Android Matrix scale-x, translate-x, scale-y and translate-y
    // slots.
    float[] values = this.mapState.getMatrixValues();
    float translateX = values[2];
    float translateY = values[5];
    float scaleX = values[0];
    float scaleY = values[4];

    // Translating then scaling maps bitmap pixel x to x * scaleX + translateX, the same screen
    // mapping the other layers compute by hand.
    canvas.translate(translateX, translateY);

    canvas.scale(scaleX, scaleY);
    Rect clip = this.clipRect;
    clip.left = 0;
    clip.top = 0;
    clip.right = this.mapState.getBitmapWidth();
    this.clipRect.bottom = this.mapState.getBitmapHeight();

    canvas.drawBitmap(region, 0.0f, 0.0f, this.mapState.getPaint());

    canvas.restore();

    return true;
  }

  private void buildBitmapAsync(int sequence, Bitmap bitmap, byte[] data, List overlays, int mapId, int width, int height, int offsetX, int offsetY, long timestamp) {

    // The version is checked before the costly transfer, after it, and again on the main thread,
    // because a newer invalidate2 or a clear can bump it at any of these points. A stale bitmap is
    // recycled to the pool.
    if(sequence!=mapState.getVersion()) {
      BitmapPool.getInstance().recycle(bitmap);
      return;
    }
    // Returns the per-type table that applyBitmap stores as the type map, which MarkerLayer2 reads
    // back.
    SparseArray typeMap = A8MapHelper.getInstance().mapDataTransfer(bitmap, data, overlays, mapId);
    if(sequence!=mapState.getVersion()) {
      BitmapPool.getInstance().recycle(bitmap);
      return;
    }
    // Applying is posted to the main thread, where the map state is updated and the view
    // invalidated.
    MainHandler.getMainHandler().post(() -> applyBitmap(sequence,bitmap, typeMap, mapId, data, width, height, offsetX, offsetY, timestamp ));
  }

  private void applyBitmap(int sequence,
                           Bitmap bitmap,
                           SparseArray typeMap,
                           int mapId,
                           byte[] data,
                           int width, int height, int offsetX, int offsetY, long timestamp) {
    if(sequence!=mapState.getVersion()) {
      BitmapPool.getInstance().recycle(bitmap);
      return;
    }
    // The replaced bitmap goes back to the pool before the new one is set.
    Bitmap old = mapState.getMapBitmap();
    if(old!=null) {
      BitmapPool.getInstance().recycle(old);
    }
    mapState.setMapBitmap(bitmap);
    mapState.setTypeMap(typeMap);
    mapState.setMapOrigin(mapId);
    mapState.setImageData(data);
    mapState.setBitmapWidth(width);
    mapState.setBitmapHeight(height);
    mapState.setOffsetX(offsetX);
    mapState.setOffsetY(offsetY);
    mapState.setBusy(true);
    // Arms the one-time re-layout in drawMapBitmap, keyed to this map's data time.
    this.needsRedraw = true;
    this.bitmapVersion = timestamp;
    mapState.getView().invalidate();
  }

  @Override
  public boolean drawOverlay(Canvas canvas) {
    return drawMapBitmap(canvas);
  }

  @Override public void reset() { }

  @Override public List getSelectedIndexes() {
    return OverlayHelper.createLayers(this);
  }

  @Override
  public MapParams getMapState() {
    return this.mapState;
  }

  @Override
  public boolean onTouch(View host, MotionEvent event) {
    return false;
  }

  @Override
  public void invalidate2() {

    Logger2.logObjects("updateBitmap ", Arrays.toString(Thread.currentThread().getStackTrace()));
    MapBean map = mapState.getMap();
    if (map==null) {
      this.clearBitmap();
      return;
    }

    byte[] data = map.getData();
    // A null map, empty data or a non-positive size clears the bitmap instead of building one.
    if(data == null || data.length == 0) {
      this.clearBitmap();
      return;
    }

    int id = map.getId();
    int width = map.getWidth();
    int height = map.getHeight();
    int offsetX = map.getOffsetX();
    int offsetY = map.getOffsetY();
    long timestamp = map.getDataTime();

    if (width <= 0 || height <= 0) {
      this.clearBitmap();
      return;
    }

    Logger2.logObjects(map);
    List list = getSelectedIndexes();
    // setWidth and setHeight reconfigure the pooled bitmap to the map size. Android throws if that
    // needs more memory than the bitmap's allocation, and the build is then abandoned after
    // logging and a toast.
    Bitmap target = BitmapPool.getInstance().obtain(width, height, BITMAP_CONFIG);
    try {

      target.setWidth(width);
      target.setHeight(height);
    } catch(Exception ex) {
      ex.printStackTrace();
      Logger2.logErrorObjects("mapBitmap.setWidth ", ex.toString());
      Logger2.logErrorObjects("mapWidth:",width,", mapHeight:",height);
      Logger2.logErrorObjects("mapBitmap.isRecycled():",target.isRecycled());
      Logger2.logErrorObjects("mapBitmap.getAllocationByteCount():",target.getAllocationByteCount());
      Toast.makeText(AppContext.getApplication(), "检测到异常，请查看设备日志",Toast.LENGTH_LONG).show();
      return;
    }
    // The version is bumped only after the bitmap is ready, and the returned token travels with
    // the task. Busy stays false until applyBitmap sets it back to true.
    int token = mapState.nextVersion();
    mapState.setBusy(false);
    A8MapHelper.getInstance().getMapExecutor()
                    .execute(new MapBuildTask(this, token, target, data, list, id, width, height, offsetX, offsetY, timestamp));

  }

}
