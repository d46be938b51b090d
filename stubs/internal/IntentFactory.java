package internal;

// Stand-in for the Play services internal store-intent helper (obfuscated in the served AAR) that the
// in-tree gms copy calls. Not Google's code: plain market intents.

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent playStoreIntent(String packageName) {
        return playStoreIntent(packageName, null);
    }

    public static Intent playStoreIntent(String packageName, String referrer) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (!TextUtils.isEmpty(referrer)) uri.appendQueryParameter("pcampaignid", referrer);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    public static Intent appStoreIntent() {
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", "com.google.android.gms", null));
    }
}
