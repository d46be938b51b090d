package launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens the messaging app with a new SMS to a number.
 */
public final class SmsLauncher {

    private SmsLauncher() {
    }

    private static Intent smsIntent(String number) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
    }

    /**
     * True when the device can send SMS and some app takes the SMS intent.
     */
    public static boolean isSmsAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING)
                || smsIntent("").resolveActivity(pm) != null;
    }

    public static void sendSms(Context context, String number) {
        Intent intent = smsIntent(number);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
