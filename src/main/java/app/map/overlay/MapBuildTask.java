/*
 * Carries one bitmap build request from MapBitmapLayer.invalidate2 to the map executor. It holds
 * the version token, the target bitmap and the map fields captured when the request was made, and
 * on run forwards them unchanged to MapBitmapLayer.runBuildTask.
 */
package app.map.overlay;

import android.graphics.Bitmap;

import java.util.List;

public final class MapBuildTask implements Runnable {
  public final MapBitmapLayer owner;
  /**
   * Version token from nextVersion; the build is dropped when it no longer matches.
   */
  public final int sequence;
  public final Bitmap bitmap;
  public final byte[] data;
  public final List overlays;
  public final int mapId;
  public final int width;
  public final int height;
  public final int offsetX;
  public final int offsetY;
  public final long timestamp;

  public MapBuildTask(MapBitmapLayer owner, int sequence, Bitmap bitmap, byte[] data, List overlays, int mapId, int width, int height, int offsetX, int offsetY, long timestamp) {
    this.owner = owner;
    this.sequence = sequence;
    this.bitmap = bitmap;
    this.data = data;
    this.overlays = overlays;
    this.mapId = mapId;
    this.width = width;
    this.height = height;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    MapBitmapLayer.runBuildTask(owner, sequence, bitmap, data, overlays, mapId, width, height, offsetX, offsetY, timestamp);
  }
}
