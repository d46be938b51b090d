/*
 * Hands out reusable scratch arrays, color-count lists and a Paint for map processing. The
 * singleton maps each buffer kind's fixed key to a ThreadLocal holding a SoftReference, so each
 * thread keeps its own copy. The collector may clear that copy under memory pressure, and the next
 * request then allocates a new one. A later request for the same kind on the same thread may
 * return the same object, so earlier contents can be overwritten.
 */
package com.brivinor.lib.livi.map.helper;

import android.graphics.Paint;

import app.log.Logger2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存
 */
class BufferCache {


    //涉及多线程数据缓存的，使用ThreadLocal
    private Map<String, ThreadLocal<SoftReference<Object>>> cache = new HashMap<>();

    private static volatile BufferCache instance;

    private ThreadLocal<Paint> paint;

    private BufferCache() {
        super();
    }

    public static BufferCache getInstance() {
        if (instance == null) {
            synchronized (BufferCache.class) {
                if (instance == null) {
                    instance = new BufferCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the key was never stored, this thread holds no value for it, or the soft
     * reference was cleared. The cast is unchecked, so a key must keep one type.
     */
    private synchronized <T> T getCached(String key) {
        ThreadLocal<SoftReference<Object>> threadLocal = cache.get(key);
        if (null != threadLocal) {
            SoftReference<Object> ref = threadLocal.get();
            if (null != ref) {
                Object obj = ref.get();
                if (null != obj) {
                    return (T) obj;
                }
            }
        }
        return null;
    }

    /**
     * Storing replaces only the calling thread's value for the key.
     */
    private synchronized void putCached(String key, Object value) {
        Logger2.logObjects("setBufData ", key);
        ThreadLocal<SoftReference<Object>> threadLocal = cache.get(key);
        if (null == threadLocal) {
            threadLocal = new ThreadLocal<>();
            cache.put(key, threadLocal);
        }
        threadLocal.set(new SoftReference<>(value));
    }


    /**
     * Reused only when the length matches exactly, and then zeroed; any other length gets a new
     * array.
     */
    public int[] getGrayUseColors(int size) {
        int[] grayUseColors = getCached("grayUseColorsBuf");
        if (grayUseColors == null || grayUseColors.length != size) {
            grayUseColors = new int[size];
            putCached("grayUseColorsBuf", grayUseColors);
        } else {
            Arrays.fill(grayUseColors, 0);
        }
        return grayUseColors;
    }

    /**
     * Builds one ColorCount per value from startGray to endGray inclusive only when nothing is
     * cached; a cached list is handed to ColorCount.resetAndSort without reading the range, so its
     * length stays that of the first build.
     */
    public List<ColorCount> getGrayColorCounts(int startGray, int endGray) {
        List<ColorCount> grayColorCountList = getCached("grayColorCounts");
        if (grayColorCountList == null) {
            grayColorCountList = new ArrayList<>();
            for (int i = startGray; i <= endGray; i++) {
                grayColorCountList.add(new ColorCount(i));
            }
            putCached("grayColorCounts", grayColorCountList);
        } else {
            ColorCount.resetAndSort(grayColorCountList);
        }

        return grayColorCountList;
    }

    /**
     * Any cached array at least size long is reused as is, so the result may be longer than asked
     * and still hold old bytes.
     */
    public byte[] getMapData(int size) {
        byte[] dataBuf = getCached("mapDataBuf");
        if (null == dataBuf || dataBuf.length < size) {
            dataBuf = new byte[size];
            putCached("mapDataBuf", dataBuf);
        }
        return dataBuf;
    }

    /**
     * 获取颜色计数
     */
    public List<ColorCount> getColorCounts(int colorStart, int colorEnd) {
        List<ColorCount> grayColorCountList = getCached("colorCounts");
        if (grayColorCountList == null) {
            grayColorCountList = new ArrayList<>();
            for (int i = colorStart; i <= colorEnd; i++) {
                grayColorCountList.add(new ColorCount(i));
            }
            putCached("colorCounts", grayColorCountList);
        } else {
            ColorCount.resetAndSort(grayColorCountList);
        }

        return grayColorCountList;
    }

    /**
     * The ThreadLocal is created once under the instance lock; each thread then gets its own Paint
     * with fill style, no anti-aliasing and stroke width 1.
     */
    public Paint getPaint() {
        if (null == paint) {
            synchronized (this) {
                if (null == paint) {
                    paint = new ThreadLocal<>();
                }
            }
        }

        Paint localPaint = paint.get();
        if (null == localPaint) {
            localPaint = new Paint();
            localPaint.setAntiAlias(false);
            localPaint.setStyle(Paint.Style.FILL);
            localPaint.setStrokeWidth(1.0f);
            paint.set(localPaint);
        }
        return localPaint;
    }

    public float[] getDrawBuf(int size) {
        float[] drawBuf = getCached("drawBuf");
        if (null == drawBuf || drawBuf.length < size) {
            drawBuf = new float[size];
            putCached("drawBuf", drawBuf);
        }
        return drawBuf;
    }

    /**
     * Exact length required, unlike getMapData; old contents are kept.
     */
    public byte[] getDataBuf(int size) {
        byte[] dataBuf = getCached("dataBuf");
        if (null == dataBuf || dataBuf.length != size) {
            dataBuf = new byte[size];
            putCached("dataBuf", dataBuf);
        }
        return dataBuf;
    }

    public int[] getCountsBuf() {
        int[] countsBuf = getCached("countsBuf");

        if (null == countsBuf) {
            countsBuf = new int[128];
            putCached("countsBuf", countsBuf);
        } else {
            Arrays.fill(countsBuf, 0);
        }
        return countsBuf;
    }

    public int[] getUseColors(int size) {
        int[] useColors = getCached("useColorsBuf");
        if (useColors == null || useColors.length != size) {
            useColors = new int[size];
            putCached("useColorsBuf", useColors);
        } else {
            Arrays.fill(useColors, 0);
        }

        return useColors;
    }
}
