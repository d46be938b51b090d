package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with a pattern in the default locale.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Date and time to the second, as written in the logs. */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }
}
