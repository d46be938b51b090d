/*
 * Hands out one shared PorterDuff SRC_ATOP color filter per color through a lazily created
 * singleton. The color-to-filter map sits behind a soft reference, so the collector may drop it
 * and a later call rebuilds it.
 */
package app.log;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

public class ColorFilterCache {
  private static volatile ColorFilterCache instance;
  private SoftReference<SparseArray<ColorFilter>> cache;

  private ColorFilterCache() {}

  /**
   * Double-checked locking; the volatile field makes the published instance visible to other
   * threads.
   */
  public static ColorFilterCache getInstance() {
    if (instance == null) {
      synchronized (ColorFilterCache.class) {
        if (instance == null) {
          instance = new ColorFilterCache();
        }
      }
    }
    return instance;
  }

  public ColorFilter getColorFilter(int color) {
    SparseArray<ColorFilter> colorFilterCache = cache != null ? cache.get() : null;
    if (colorFilterCache == null) {
      colorFilterCache = new SparseArray<>();
      cache = new SoftReference<>(colorFilterCache);
    }
    ColorFilter colorFilter = colorFilterCache.get(color);
    if (colorFilter == null) {
      colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      colorFilterCache.put(color, colorFilter);
    }
    return colorFilter;
  }
}
