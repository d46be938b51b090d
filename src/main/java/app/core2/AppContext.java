/*
 * Keeps process-wide static references to the Application, an optional app-chosen Locale and a
 * cached RTL answer. init must run before killAppProcesses or isRtl, because both dereference the
 * stored application. setLocale drops the RTL cache so the next isRtl call recomputes with the new
 * locale.
 */
package app.core2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import app.lifecycle.ActivityTracker;
import app.timing.MainHandler;

public class AppContext {
    private static Application application;
    public static Context getAppContext(){
        return appContext;
    }
    public static Application getApplication(){
        return application;
    }
    private static Context appContext;
    private static Locale locale;
    public static Locale getLocale() {
        return locale;
    }
    public static Locale getLocaleOrSystem() {
        // With no app locale set, this falls back to the system resources' configured locale, not
        // the JVM default that isRtl uses.
        return locale == null ? Resources.getSystem().getConfiguration().locale : locale;
    }
    public static void setLocale(Locale l) {
        locale = l;
        // Clearing the cache is what lets isRtl see the new locale; without it, the first computed
        // answer would stick.
        rtlCache = null;
    }

    public static void init(Application application) {
        AppContext.application = application;
        AppContext.appContext = application;
        MainHandler.getMainHandler();
        ActivityTracker.getInstance().register(application);
    }

    /** 杀掉本应用包名下的其他进程，最后杀掉当前进程。 */
    public static void killAppProcesses() {
        String pkg = application.getPackageName();
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            // The current process is skipped here so that it is killed last, after every sibling
            // has been signalled.
            if (p.pid == Process.myPid()) continue;
            String processName = p.processName;
            // Prefix matching covers the main process and named sub-processes such as
            // "pkg:remote". Processes with a null name are skipped.
            if (processName != null && processName.startsWith(pkg)) {
                Process.killProcess(p.pid);
            }
        }
        // Killing itself must come last, since no code runs after this call succeeds.
        Process.killProcess(Process.myPid());
    }

    private static Boolean rtlCache;
    /** @return 当前布局方向是否为 RTL（按 manifest supportsRtl 与语言方向综合判断）。 */
    public static boolean isRtl() {
        // Only setLocale resets the cache, so a later change to the default locale is not picked
        // up.
        if (rtlCache != null) return rtlCache;
        boolean manifest = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        // Uses the locale field, or the JVM default locale while no app locale has been set.
        boolean sys = TextUtils.getLayoutDirectionFromLocale(locale != null ? locale : Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // RTL needs both an RTL locale and a manifest that declares RTL support; for example, an
        // Arabic locale without supportsRtl still gives false.
        rtlCache = manifest && sys;
        return rtlCache;
    }
}
