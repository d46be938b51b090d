/*
 * Reports whether the app runs as an instant app, caching the answer in static fields, under the
 * class lock, for one application context.
 */
package app.compat;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantApps {
    private static Context appContext;
    private static Boolean instantAppCache;

    public static synchronized boolean isInstantApp2(Context ctx) {
        Context applicationContext = ctx.getApplicationContext();
        if (appContext != null && instantAppCache != null
            && appContext == applicationContext) {
            return instantAppCache;
        }
        // Cleared first so that a lookup which throws leaves nothing stale to reuse.
        instantAppCache = null;

        if (PlatformVersion.isAtLeastO()) {
            instantAppCache = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                // Before Android O, a loadable runtime class is taken to mean an instant app.
                ctx.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = true;
            } catch (ClassNotFoundException e) {
                instantAppCache = false;
            }
        }
        appContext = applicationContext;

        return instantAppCache;
    }

}
