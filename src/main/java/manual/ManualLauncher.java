package manual;

import android.net.Uri;
import android.os.Bundle;

import com.brivinor.lib.livi.ui.base.ActivityNavigable;

import app.router2.Module;

/**
 * Opens the in-app web page (route WEB "MainWeb", WebMainWebActivity) with the extras it reads:
 * loadUrl, title, showTitle, followWebTitle, builtInZoomControls, useCache, useWideViewPort.
 */
public final class ManualLauncher {

    private ManualLauncher() {
    }

    /** Page with a fixed title: the page's own title does not replace it. */
    public static boolean launch(ActivityNavigable navigable, String url, String title) {
        return navigable.toActivity(Module.WEB, "MainWeb", extras(url, title));
    }

    public static boolean openWebPage(ActivityNavigable navigable, String url, String title) {
        return launch(navigable, url, title);
    }

    /** A manual page: named first, then its address. */
    public static boolean open(ActivityNavigable navigable, String title, String url) {
        return launch(navigable, url, title);
    }

    /** Shows a text (help content) as a page under the given title. */
    public static boolean show(ActivityNavigable navigable, String title, String content) {
        return launch(navigable, "data:text/html;charset=utf-8," + Uri.encode(content), title);
    }

    private static Bundle extras(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", url);
        bundle.putString("title", title);
        bundle.putBoolean("showTitle", true);
        bundle.putBoolean("followWebTitle", false);
        bundle.putBoolean("builtInZoomControls", true);
        bundle.putBoolean("useCache", true);
        bundle.putBoolean("useWideViewPort", true);
        return bundle;
    }
}
