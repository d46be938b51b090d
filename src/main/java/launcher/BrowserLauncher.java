/*
 * Each public method builds an Intent and passes it to start, except copyText and launch, which
 * write to the clipboard. Several methods are aliases: openPermissionSettings leads to
 * openAppSettings, openSettings and launchSettings lead to openWifiSettings, and launch leads to
 * copyText.
 */
package launcher;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system screens (settings pages, the browser) and copies text to the clipboard.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context such as the application context cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, because Android throws in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the intent, the call does nothing and returns normally; any other
        // exception still reaches the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void openAppSettings(Context context) {
        // The "package:" URI built from this app's name points the details screen at this app.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openBluetoothSettings(Context context) {
        start(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    public static void openWifiSettings(Context context) {
        start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openSettings(Context context) {
        openWifiSettings(context);
    }

    public static void launchSettings(Context context) {
        openWifiSettings(context);
    }

    /** The app's notification settings. */
    public static void open(Context context) {
        // EXTRA_APP_PACKAGE picks this app's page out of the notification settings.
        start(context, new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBrowser(Context context) {
        // Opens the default browser app itself rather than a specific page.
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and it replaces whatever the primary clip held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void launch(Context context, String text) {
        copyText(context, text);
    }
}
