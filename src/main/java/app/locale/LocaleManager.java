package app.locale;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.api.RobotApiHelper;
import app.core2.AppContext;
import app.log.Logger2;
import app.prefs.AccountPrefs;
import app.session3.UserSession;
import app.timing.MainHandler;
import app.util.AppVersionReader;
import timezone.TimeZoneDatabase;

import java.util.Arrays;
import java.util.Locale;

/**
 * In the main process, applies the app language on start and
 * applies it again whenever the system language changes.
 */
public class LocaleManager {

    public static
    void init(Application app) {
        // The shared app context is set once; later calls keep the first Application.
        if (AppContext.getApplication() == null) {
            AppContext.init(app);
        }

        // Other processes skip both the locale setup and the receiver registration.
        if (AppVersionReader.isMainProcess(app)) {
            // MainProcess
            Locale appLocale = AccountPrefs.getInstance().getLanguage();
            setLocale(appLocale);

            // Register a receiver
            IntentFilter localeFilter = new IntentFilter();
            localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            // Registered on the Application and not unregistered in this class, so it stays active
            // for the whole process.
            app.registerReceiver(localeReceiver, localeFilter);
        }

    }

    // Receives system locale changes and re-applies the app locale with a delay
    private static BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                // Re-applies after 200 ms on the main thread instead of inside onReceive.
                MainHandler.getMainHandler().postDelayed(() -> refreshLocale(), 200);
            }
        }

        private void refreshLocale() {
            Logger2.logObjects("语言切换了", Resources.getSystem().getConfiguration().locale);
            // A null stored locale makes setLocale fall back to the system locale that is current
            // at that moment.
            LocaleManager.setLocale(AppContext.getLocale());
        }

    };

    // Applies the locale to the app resources, falling back to the system locale when null
    public static void setLocale(Locale locale) {
        Logger2.logObjects("setLocale:", locale, " ", Arrays.toString(Thread.currentThread().getStackTrace()));
        // Stores the requested value, null included, so later refreshes keep following the system
        // locale when no app locale was chosen.
        AppContext.setLocale(locale);
        Context appContext = AppContext.getApplication();
        Resources resources = appContext.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale == null ? Resources.getSystem().getConfiguration().locale : locale);
        // Changes the application Resources in place; the caches below are cleared afterwards so
        // they rebuild with the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Clear locale-dependent cached data
        UserSession.getInstance().clearDeviceInfo();
        RobotApiHelper.getRobotApi().clearCache();
        TimeZoneDatabase.getInstance().clearCache();
    }
}
