/*
 * Produces tinted drawables through one shared instance. getDrawable2 tints with a plain color int
 * and getTintedDrawable with a ColorStateList resource. Each first looks in its own two-level
 * SparseArray, keyed by resource id and then by color, held through a SoftReference; if no entry
 * is found it loads the resource, mutates it, wraps it and tints it. setImageTinted tints an
 * ImageView directly and uses neither map.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableCache {
    /**
     * Keyed by drawable resource id, then by color int, for getDrawable2. The SoftReference lets
     * the collector drop the whole map under memory pressure.
     */
    private SoftReference<SparseArray<SparseArray<Drawable>>> drawableCache;
    /**
     * Same shape as drawableCache, but read by getTintedDrawable, where the inner key is a
     * ColorStateList resource id.
     */
    private SoftReference<SparseArray<SparseArray<Drawable>>> tintedCache;

    // 私有静态实例
    private static volatile DrawableCache instance;

    // 私有构造函数
    private DrawableCache() {
    }

    // 提供获取单例的公共静态方法
    public static DrawableCache getInstance() {
        // 使用双重检查锁定进行线程安全的单例
        if (instance == null) {
            // The lock and the second null check stop two threads that both saw null from each
            // creating an instance; volatile makes the finished object visible to other threads.
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }
        return instance;
    }


    /**
     * @param color  颜色值
     */
    public Drawable getDrawable2(Context context, int resId, int color) {
        // A reference never set and one the collector has cleared both give null here, and a fresh
        // map is then created and wrapped.
        SparseArray<SparseArray<Drawable>> cache = drawableCache != null
                ? drawableCache.get()
                : null;

        if (cache == null) {
            cache = new SparseArray<>();
            drawableCache = new SoftReference<>(cache);
        }

        SparseArray<Drawable> colorCache = cache.get(resId);
        if (colorCache == null) {
            colorCache = new SparseArray<>();
            cache.put(resId, colorCache);
        }

        Drawable drawable = colorCache.get(color);
        if (drawable == null) {
            // When the resource yields no drawable, the method returns null without tinting
            // anything.
            Drawable drawable1 = context.getResources().getDrawable(resId);
            if(drawable1 == null){
                return null;
            }
            // mutate gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable1.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }


    /**
     * 获取tint后的drawable
     *
     * @param color   ColorStateList资源id
     */

    public Drawable getTintedDrawable(Context context, int resId, int color) {
        SparseArray<SparseArray<Drawable>> cache = tintedCache != null
                ? tintedCache.get()
                : null;

        if (cache == null) {
            cache = new SparseArray<>();
            tintedCache = new SoftReference<>(cache);
        }

        SparseArray<Drawable> colorCache = cache.get(resId);
        if (colorCache == null) {
            colorCache = new SparseArray<>();
            cache.put(resId, colorCache);
        }

        Drawable drawable = colorCache.get(color);
        if (drawable == null) {
            Drawable drawable1 = context.getResources().getDrawable(resId);
            if(drawable1 == null){
                return null;
            }
            drawable = DrawableCompat.wrap(drawable1.mutate());
            // Here color is treated as a resource id, so it must name a ColorStateList resource,
            // not a color value.
            DrawableCompat.setTintList(drawable,  context.getResources().getColorStateList(color));
        }
        return drawable;
    }


    public void setImageTinted(Context context,
                               ImageView view,
                               int resId,
                               int color) {
        view.setImageResource(resId);
        // color is again a ColorStateList resource id, and the tint applies to whatever image the
        // view shows.
        view.setImageTintList(context.getResources().getColorStateList(color));
    }


}
