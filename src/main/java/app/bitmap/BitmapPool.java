package app.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses map bitmaps: obtain hands out a free bitmap of the same size and config when one was
 * given back, else a new one; recycle and release give a bitmap back (a few are kept, the rest are
 * recycled).
 */
public class BitmapPool {
    private static final int MAX_KEPT = 4;
    private static final BitmapPool INSTANCE = new BitmapPool();

    private final List<Bitmap> free = new ArrayList<>();

    public static BitmapPool getInstance() {
        return INSTANCE;
    }

    /** Bytes per pixel of a config. */
    public static int getByteSize(Bitmap.Config config) {
        if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        return 4;
    }

    public synchronized Bitmap obtain(int width, int height, Bitmap.Config config) {
        for (int i = 0; i < free.size(); i++) {
            Bitmap b = free.get(i);
            if (b.getWidth() == width && b.getHeight() == height && b.getConfig() == config && !b.isRecycled()) {
                free.remove(i);
                b.eraseColor(0);
                return b;
            }
        }
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
    }

    public synchronized void recycle(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || free.contains(bitmap)) {
            return;
        }
        if (free.size() < MAX_KEPT) {
            free.add(bitmap);
        } else {
            bitmap.recycle();
        }
    }

    public void release(Bitmap bitmap) {
        recycle(bitmap);
    }
}
