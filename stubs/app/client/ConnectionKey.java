package app.client;

// Stand-in for Play services' GmsClientSupervisor connection config under the name the in-tree copies
// use. Not Google's code: one binding target (action, package, bind flags, dynamic lookup); equal keys
// share one ServiceConnectionState.

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;

final class ConnectionKey {
    private final String action;
    private final String packageName;
    private final int flags;
    private final boolean legacy;

    ConnectionKey(String action, String packageName, int flags, boolean legacy) {
        this.action = action;
        this.packageName = packageName;
        this.flags = flags;
        this.legacy = legacy;
    }

    String getPackageName() {
        return packageName;
    }

    ComponentName getComponentName() {
        return null;
    }

    int getFlags() {
        return flags;
    }

    /** A dynamic-lookup key asks the Play services provider for the intent first. */
    Intent getIntent(Context context) {
        if (legacy) {
            Bundle request = new Bundle();
            request.putString("serviceActionBundleKey", action);
            try {
                Bundle answer = context.getContentResolver().call(Uri.parse("content://com.google.android.gms.chimera"), "serviceIntentCall", null, request);
                Intent intent = answer == null ? null : (Intent) answer.getParcelable("serviceResponseIntentKey");
                if (intent != null) {
                    return intent;
                }
            } catch (IllegalArgumentException e) {
                // no provider: fall back to the plain intent
            }
        }
        return new Intent(action).setPackage(packageName);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionKey)) {
            return false;
        }
        ConnectionKey k = (ConnectionKey) o;
        return flags == k.flags && legacy == k.legacy && String.valueOf(action).equals(String.valueOf(k.action))
                && String.valueOf(packageName).equals(String.valueOf(k.packageName));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {action, packageName, flags, legacy});
    }

    @Override
    public String toString() {
        return action;
    }
}
