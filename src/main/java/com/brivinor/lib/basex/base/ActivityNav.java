/*
 * Static navigation helpers that take the ActivityHost as their first argument and route between
 * its methods. The Class-based calls build an intent through the host's newIntent and context,
 * then hand it to the host's Intent-based toActivity. That call ends in startActivity or
 * startActivityForResult, and the result is true only when the start call returned without
 * throwing. Because every hop goes through host methods, a host that overrides newIntent or
 * toActivity changes all these paths. The short overloads at the end only forward to the named
 * helpers.
 */
package com.brivinor.lib.basex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class ActivityNav {
    public static boolean toActivityIntent(ActivityHost activityHost, Intent intent) {
        if (intent == null) {
            return false;
        }
        // Any exception from starting, such as no activity matching the intent, is printed and
        // reported as false rather than thrown.
        try {
            activityHost.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static Intent createIntent(ActivityHost activityHost, Context context, Class<? extends Activity> target, Bundle bundle) {
        // Explicit intent aimed at the target class; extras from the bundle are copied in only
        // when a bundle is given.
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static boolean toActivityWithExtras(ActivityHost activityHost, Class<? extends Activity> target, Bundle bundle) {
        if (target == null) {
            return false;
        }
        // Example: toActivity(host, X.class, null) builds an intent for X from host.getContext()
        // with no extras, then host.toActivity(intent) reaches toActivityIntent and startActivity.
        return activityHost.toActivity(activityHost.newIntent(activityHost.getContext(), target, bundle));
    }

    public static boolean toActivity(ActivityHost activityHost, Class<? extends Activity> target) {
        return activityHost.toActivity(target, null);
    }

    public static boolean toActivityIntentForResult(ActivityHost activityHost, int requestCode, Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            activityHost.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean toActivityForResultWithExtras(ActivityHost activityHost, int requestCode, Class<? extends Activity> target, Bundle bundle) {
        if (target == null) {
            return false;
        }
        // Example with request code 7: the intent for the target goes to host.toActivity(7,
        // intent). In BaseFragment that reaches toActivityIntentForResult and
        // startActivityForResult(intent, 7).
        return activityHost.toActivity(requestCode, activityHost.newIntent(activityHost.getContext(), target, bundle));
    }

    public static boolean toActivityForResult(ActivityHost activityHost, int requestCode, Class<? extends Activity> target) {
        return activityHost.toActivity(requestCode, target, null);
    }


    /**
     * An Activity is its own context, and a Fragment yields its getContext, which is null while it
     * is not attached; any other host gets null.
     */
    public static Context getContextOf(ActivityHost activityHost) {
        if (activityHost instanceof Activity) {
            return (Activity) activityHost;
        }
        if (activityHost instanceof Fragment) {
            return ((Fragment) activityHost).getContext();
        }
        return null;
    }

    public static Context getContext(ActivityHost activityHost) {
        return getContextOf(activityHost);
    }

    public static Intent newIntent(ActivityHost activityHost, Context context, Class<? extends Activity> target, Bundle bundle) {
        return createIntent(activityHost, context, target, bundle);
    }

    public static boolean toActivity(ActivityHost activityHost, Intent intent) {
        return toActivityIntent(activityHost, intent);
    }

    public static boolean toActivity(ActivityHost activityHost, Class<? extends Activity> target, Bundle bundle) {
        return toActivityWithExtras(activityHost, target, bundle);
    }

    public static boolean toActivity(ActivityHost activityHost, int requestCode, Intent intent) {
        return toActivityIntentForResult(activityHost, requestCode, intent);
    }

    public static boolean toActivity(ActivityHost activityHost, int requestCode, Class<? extends Activity> target) {
        return toActivityForResult(activityHost, requestCode, target);
    }

    public static boolean toActivity(ActivityHost activityHost, int requestCode, Class<? extends Activity> target, Bundle bundle) {
        return toActivityForResultWithExtras(activityHost, requestCode, target, bundle);
    }
}
