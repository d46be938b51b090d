/*
 * Every method ignores its host argument and resolves through AppContext.getAppContext(). The
 * context, resource and string getters are therefore aliases of getContext, getResources and the
 * two getString overloads.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import app.core2.AppContext;

/**
 * Context, texts and resources for an {@link AppHost}: all come from the application context, in
 * the app's language.
 */
public final class AppContextUtil {

    private AppContextUtil() {
    }

    public static Context getContext(AppHost host) {
        // Because host is never read, every caller gets the same application context, whatever
        // host it passes, null included.
        return AppContext.getAppContext();
    }

    public static Context getAppContext(AppHost host) {
        return getContext(host);
    }

    public static Context getApplicationContext(AppHost host) {
        return getContext(host);
    }

    public static Context getSupportContext(AppHost host) {
        return getContext(host);
    }

    public static Resources getResources(AppHost host) {
        return getContext(host).getResources();
    }

    public static Resources getAppResources(AppHost host) {
        return getResources(host);
    }

    public static String getString(AppHost host, int resId) {
        return getContext(host).getString(resId);
    }

    public static String getString(AppHost host, int resId, Object... args) {
        // The args fill the format placeholders of the resource text through
        // Context.getString(int, Object...).
        return getContext(host).getString(resId, args);
    }

    public static String getAppString(AppHost host, int resId) {
        return getString(host, resId);
    }

    public static String getAppString(AppHost host, int resId, Object... args) {
        return getString(host, resId, args);
    }

    /**
     * This is the same call as the formatting getString; the different names exist only for
     * callers.
     */
    public static String formatAppString(AppHost host, int resId, Object... args) {
        return getString(host, resId, args);
    }

    public static String getTipText(AppHost host, int resId) {
        return getString(host, resId);
    }
}
