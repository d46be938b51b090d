/*
 * Writes messages to the Android log in 3000-character pieces while its static switch is on, and
 * copies whole messages to FileLogger's buffer. Object arrays are concatenated into one string
 * first. Every entry point does nothing until setEnabled(true) is called.
 */
package app.log;

import android.util.Log;

public class Logger2 {
  private static boolean enabled;

  public static void logErrorObjects(Object... objects) {
    if (!enabled) return;
    logErrorChunked("==>------>", joinObjects(objects));
  }

  public static void logInfoObjects(boolean buffer, String tag, Object... objects) {
    if (!enabled) return;
    logInfoChunked(buffer, tag, joinObjects(objects));
  }

  public static void logInfoChunked(boolean buffer, String tag, String info) {
    if (!enabled) return;
    if (info == null) {
      Log.i(tag, "info == null");
      return;
    }
    int chunkSize = 3000;
    // Prints one piece per pass: a 7000-character message prints 0–3000, 3000–6000 and 6000–7000,
    // and an empty one prints a single empty line.
    for (int i = 0; ; i += chunkSize) {
      int end = i + chunkSize;
      if (end > info.length()) end = info.length();
      Log.i(tag, info.substring(i, end));
      if (end>= info.length()) break;
    }
    // Only info calls with buffer true go to the file; errors below are always buffered.
    if (buffer) {
      FileLogger.appendLine(" info ", tag, info);
    }
  }

  public static void logErrorChunked(String tag, String info) {
    if (!enabled) return;

    if (info == null) {
      Log.e(tag, "info == null");
      return;
    }
    int chunkSize = 3000;
    for (int i = 0; ; i += chunkSize) {
      int end = i + chunkSize;
      if (end > info.length()) end = info.length();
      Log.e(tag, info.substring(i, end));
      if (end >= info.length()) break;
    }
    FileLogger.appendLine(" err ",tag,info);
  }

  public static void logInfoTagged(String tag, Object... objects) {
    logInfoObjects(true, tag, objects);
  }

  public static void logAltTag(Object... objects) {
    if (!enabled) return;
    Logger2.logInfo("0==>------>", joinObjects(objects));
  }

  public static void logObjects(Object... objects) {
    if (!enabled) return;

    Logger2.logInfo("==>------>", Logger2.joinObjects(objects));
  }

  /**
   * A null array gives an empty string; null elements append as "null", with no separator between
   * items.
   */
  public static String joinObjects(Object... objects) {
    if (objects == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Object obj : objects) {
      sb.append(obj);
    }
    return sb.toString();
  }

  public static void logErrorTagged(String tag, Object... objects) {
    if (!enabled) return;

    logErrorChunked(tag, joinObjects(objects));
  }


  public static void logMessage(String msg) {
    if (!enabled) return;

    logInfo("==>------>", msg);
  }

  public static void logErrorMessage(String msg) {
    if (!enabled) return;

    logErrorChunked("==>------>", msg);
  }

  public static void setEnabled(boolean enabled2) {
    enabled = enabled2;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void logCaller(String msg) {
    if (!enabled) return;

    // Uses the fourth stack frame's text as the tag prefix; a shorter stack logs nothing.
    StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
    if (stackTrace != null && stackTrace.length >= 4) {
      StackTraceElement ste = stackTrace[3];
      logErrorChunked(ste+"==>------>", msg);
    }
  }

  /**
   * No switch check here; logInfoChunked performs it and always buffers.
   */
  public static void logInfo(String tag, String msg) {
    logInfoChunked(true, tag, msg);
  }
}
