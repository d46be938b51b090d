/*
 * Immutable Runnable that carries one decode request from TileBitmapLayer.invalidate2 to the map
 * executor. Every field is final and set once in the constructor, and run hands them all to the
 * static TileBitmapLayer.runDecode, which reaches the layer's private decode step.
 */
package app.map.overlay;

import android.graphics.Bitmap;

import app.bean.MapBean;

public final class MapUpdateTask implements Runnable {
  public final TileBitmapLayer owner;
  public final int requestId;
  public final Bitmap bitmap;
  public final byte[] data;
  public final int offsetX;
  public final int offsetY;
  public final int width;
  public final int height;
  public final int tileSize;
  public final int zoom;
  public final long timestamp;
  public final MapBean source;

  public MapUpdateTask(
      TileBitmapLayer owner,
      int requestId,
      Bitmap bitmap,
      byte[] data,
      int offsetX,
      int offsetY,
      int width,
      int height,
      int tileSize,
      int zoom,
      long timestamp,
      MapBean source) {
    this.owner = owner;
    this.requestId = requestId;
    this.bitmap = bitmap;
    this.data = data;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.width = width;
    this.height = height;
    this.tileSize = tileSize;
    this.zoom = zoom;
    this.timestamp = timestamp;
    this.source = source;
  }

  /**
   * Fields go on by position, not by name, so the argument order at the construction site must
   * match runDecode's parameter order.
   */
  @Override
  public final void run() {
    TileBitmapLayer.runDecode(owner, requestId, bitmap, data, offsetX, offsetY, width,
        height, tileSize, zoom, timestamp, source);
  }
}
