/*
 * Logging facade that prefixes tags with TRuntime., truncates them to 23 characters before Android
 * O, and formats messages only when Log.isLoggable allows the level.
 */
package runtime.log;

import android.os.Build;
import android.util.Log;

public final class RuntimeLogger {
    private static String buildTag(String tag) {
        // Before API 26, Log.isLoggable rejects tags longer than 23 characters. For example, a
        // 15-character tag plus the 9-character prefix gives 24 and is cut to 23.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return truncateTag("TRuntime.", tag);
        }
        return "TRuntime." + tag;
    }

    private static String truncateTag(String prefix, String tag) {
        tag = prefix + tag;
        if (tag.length() > 23) {
            return tag.substring(0, 23);
        }
        return tag;
    }

    public static void debug(String tag, String msg, Object arg) {
        tag = buildTag(tag);
        // Formatting runs only after the level check, so disabled levels skip the String.format
        // cost.
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(msg, arg));
    }

    public static void info(String tag, String msg, Object arg) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.INFO)) Log.i(tag, String.format(msg, arg));
    }

    public static void warn(String tag, String msg, Object arg) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, String.format(msg, arg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        tag = buildTag(tag);
        // The error variant passes the throwable through, and msg is used as it is rather than as
        // a format string.
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, msg, tr);
    }

    /**
     * Varargs overload. A call with a single Object argument resolves to the single-argument
     * overload above.
     */
    public static void debug(String tag, String msg, Object... arg) {
        tag = buildTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(msg, arg));
    }
}
