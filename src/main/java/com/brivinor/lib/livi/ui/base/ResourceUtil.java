/*
 * Static resource lookup by name for ResourceProvider hosts. The typed helpers build a defType and
 * call the host's getR, so a host can override the lookup. getR and getResourceId go straight to
 * Resources.getIdentifier in the package of the host's context.
 */
package com.brivinor.lib.livi.ui.base;

import android.content.Context;

import app.core2.AppContext;

public final class ResourceUtil {

    public static int getStringId(ResourceProvider host, String salt) {
        // For example, getStringId(host, "app_name") becomes host.getR("string", "app_name").
        return host.getR("string", salt);
    }

    public static int getResourceId(ResourceProvider host, String defType, String salt) {
        Context context = host.getRContext();
        // No context gives 0, the same value getIdentifier returns for an unknown name, so callers
        // see one value for both failures.
        if (context == null) return 0;
        return context.getResources().getIdentifier(salt, defType, context.getPackageName());
    }

    public static Context asContext(ResourceProvider host) {
        // A host that is itself a Context resolves against itself; any other host uses the
        // application.
        if (host instanceof Context) {
            return (Context) host;
        } else {
            return AppContext.getApplication();
        }
    }

    public static int getLayoutId(ResourceProvider host, String salt) {
        return host.getR("layout", salt);
    }

    public static int getViewId(ResourceProvider host, String salt) {
        return host.getR("id", salt);
    }

    public static int getDrawableId(ResourceProvider host, String salt) {
        return host.getR("drawable", salt);
    }

    public static int getR(ResourceProvider host, String defType, String salt) {
        // Calls getResourceId directly and skips any override of the host's getR; the helpers
        // below all go through the host.
        return getResourceId(host, defType, salt);
    }

    public static Context getRContext(ResourceProvider host) {
        return asContext(host);
    }

    public static int getRDrawable(ResourceProvider host, String salt) {
        return getDrawableId(host, salt);
    }

    public static int getRId(ResourceProvider host, String salt) {
        return getViewId(host, salt);
    }

    public static int getRLayout(ResourceProvider host, String salt) {
        return getLayoutId(host, salt);
    }

    public static int getRString(ResourceProvider host, String salt) {
        return getStringId(host, salt);
    }
}
