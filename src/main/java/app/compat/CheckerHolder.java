/*
 * Keeps one shared PermissionChecker, created on the first request under a lock and returned on
 * every later call.
 */
package app.compat;

import android.content.Context;

public class CheckerHolder {
    private PermissionChecker checker = null;
    private static CheckerHolder instance = new CheckerHolder();

    public static PermissionChecker getChecker(Context ctx) {
        return instance.getOrCreate(ctx);
    }

    public final synchronized PermissionChecker getOrCreate(Context ctx) {
        if (checker == null) {
            // Uses the application context, or ctx when that is null; contexts passed after the
            // first call are ignored.
            Context appCtx = ctx.getApplicationContext() != null
                ? ctx.getApplicationContext() : ctx;
            checker = new PermissionChecker(appCtx);
        }
        return checker;
    }
}
