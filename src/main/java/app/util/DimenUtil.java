/*
 * Converts dp and sp to whole pixels using display metrics cached in a static field. The cache is
 * loaded from the application context when one exists and otherwise from the system resources. The
 * static converters share that cache, which metrics() fills on first use. Instances instead wrap
 * the metrics of a given context and report width and density. Many methods are plain aliases that
 * delegate to dp, sp or getInstance. After the cache is filled, init or refresh must be called to
 * pick up new metrics.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.core2.AppContext;

/**
 * Converts dp and sp values to pixels and reports the screen size, from the display metrics of the
 * application (or of the system before the application exists).
 */
public final class DimenUtil {

    /**
     * This is null until the first conversion or init call, and only init replaces it.
     */
    private static DisplayMetrics metrics;

    private final DisplayMetrics displayMetrics;

    private DimenUtil(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /** Re-reads the display metrics, e.g. after a configuration or locale change. */
    public static void init() {
        Context context = AppContext.getApplication();
        // If init runs before the application is set, the system metrics stay cached until init is
        // called again.
        metrics = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static void refresh() {
        init();
    }

    private static DisplayMetrics metrics() {
        if (metrics == null) {
            init();
        }
        return metrics;
    }

    public static DimenUtil getInstance(Context context) {
        // Each call builds a new instance holding this context's metrics, which can differ from
        // the static cache.
        return new DimenUtil(context.getResources().getDisplayMetrics());
    }

    public static DimenUtil from(Context context) {
        return getInstance(context);
    }

    public static DimenUtil of(Context context) {
        return getInstance(context);
    }

    public static DimenUtil getScreen(Context context) {
        return getInstance(context);
    }

    public static DimenUtil getDisplayInfo(Context context) {
        return getInstance(context);
    }

    public static int dp(float dp) {
        // The result is rounded to the nearest pixel: at density 2.75, 10 dp is 27.5 px and
        // becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int getDimen(float dp) {
        return dp(dp);
    }

    public static int getDimenInt(float dp) {
        return dp(dp);
    }

    public static int getDimenPx(float dp) {
        return dp(dp);
    }

    public static int scale(float dp) {
        return dp(dp);
    }

    public static int toScaledPx(float dp) {
        return dp(dp);
    }

    public static int sp(float sp) {
        // sp also applies the user's font scale: at density 2 and font scale 1.3, 10 sp gives 26
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int spToPx(float sp) {
        return sp(sp);
    }

    public static int sp2px(float sp) {
        return sp(sp);
    }

    public static int getDimenSp(float sp) {
        return sp(sp);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimen is not found, and 24 dp is used then.
        return id > 0 ? resources.getDimensionPixelSize(id) : dp(24);
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public int getWidth() {
        return displayMetrics.widthPixels;
    }

    public int getWidthPx() {
        return displayMetrics.widthPixels;
    }

    public float getWidthDp() {
        // Width in dp: 1080 px at density 2.75 gives about 392.7.
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    public float getDensity() {
        return displayMetrics.density;
    }
}
