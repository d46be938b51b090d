/*
 * Routes a new request: a memory-cache hit is delivered as a memory hit, so without fade;
 * otherwise the current result is shown, then an existing cache file goes to the disk queue and,
 * failing that, a non-null url to the network queue.
 */
package app.imageloader;

import android.graphics.Bitmap;

import java.io.File;

import app.bitmap.BitmapCache;

class LoadDispatcher {
  private BitmapCache bitmapCache = BitmapCache.getInstance();

  public void dispatch(ImageRequest request) {
    Bitmap bitmap = bitmapCache.getBitmap(request.getCacheKey());
    if (bitmap != null) {
      request.deliverBitmap(bitmap, true);
      return;
    }
    request.showResult();
    String path = request.getCachePath();

    File file = new File(path);
    if (file.exists()) {
      DiskLoadQueue.getInstance().enqueue(request);
      return;
    }
    if (request.getUrl() != null) {
      NetworkLoadQueue.getInstance().enqueue(request);
    }
  }
}
