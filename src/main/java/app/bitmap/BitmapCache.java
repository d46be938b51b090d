/*
 * Holds decoded bitmaps in one process-wide LRU map keyed by string and sized by bytes; callers
 * get it through getInstance, build size-specific keys with appendSizeParams, and read or write
 * under the instance lock.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * 图片的缓存类
 * 用于简单的内存级缓存
 * 使用LruCache作为基础的内存存储
 */
public class BitmapCache {
    private static volatile BitmapCache instance;

    private LruCache<String, Bitmap> cache;

    /**
     * 默认构造函数
     * LruCache指定分配最大内存的1/8
     */
    private BitmapCache (){
        // The budget is one eighth of the heap limit in bytes, the same unit sizeOf returns; a 256
        // MB limit gives 32 MB.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getAllocationByteCount();
            }
        };
    }

    /**
     * 工具方法
     * 宽或高大于0时在key后附加宽高参数
     */
    public static String appendSizeParams(String base, int width, int height){
        // Either dimension alone adds the suffix, so base "a" with 100 and 0 gives "a&w=100&h=0".
        if(width > 0 || height > 0)
            return base + "&w=" + width + "&h=" + height;
        return base;
    }

    /**
     * 双重校验锁的单例模式
     */
    public static BitmapCache getInstance(){
        if(instance == null)
            synchronized (BitmapCache.class){
                if(instance == null)
                    instance = new BitmapCache();
            }
        return instance;
    }

    /**
     * 对外的Bitmap的获取方法
     * 添加线程锁
     */
    public synchronized Bitmap getBitmap(String key){
        return cache.get(key);
    }

    /**
     * 存入Bitmap方法，添加到缓存级别
     * 添加线程锁添加键与bitmap值的健壮性判断
     */
    public synchronized void putBitmap(String key, Bitmap bitmap){
        if(!TextUtils.isEmpty(key) && bitmap != null)
            cache.put(key, bitmap);
    }
}
