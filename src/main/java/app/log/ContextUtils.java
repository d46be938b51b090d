/*
 * Walks a chain of wrapped contexts to find the activity behind one.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Utilities for using Context objects.
 */
public class ContextUtils {

    /**
     * Get an activity from context.
     */
    public static Context findActivity(Context context) {
        Context current = context;
        // Unwraps base contexts until an Activity appears; a null or non-wrapper context ends the
        // walk and yields null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

}
