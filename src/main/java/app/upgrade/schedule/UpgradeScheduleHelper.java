/*
 * Implements the day-of-week and time-of-day logic behind UpgradeStrategy. Each static method
 * takes the strategy as its first argument and calls back through it, so a strategy that overrides
 * one method also changes the others that use it. A timer stores its days as a seven-character
 * "0"/"1" string in loops and its time as "H:M". Index 0 is Sunday, matching Calendar.DAY_OF_WEEK
 * - 1. scheduleNextUpgrade combines the decoded days and the parsed time to write the next run's
 * epoch milliseconds into the timer. Parse errors are printed and swallowed, so callers always get
 * an object back.
 */
package app.upgrade.schedule;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.bean.TimeItem;
import app.bean.Timer2;
import app.core2.AppContext;
import app.log.Logger2;
import app.resource.ids.DrawableIds;
import app.resource.ids.StringIds;
import util.DateFormatter;

public final class UpgradeScheduleHelper {
    // Forces initialization of UpgradeStrategy's constants.
    static {
        boolean[] days = UpgradeStrategy.noDays;
    }

    public static UpgradeStrategy getDefaultStrategy() {
        return UpgradeStrategy.defaultStrategy;
    }

    public static TimeItem parseTimeFromRequest(UpgradeStrategy upgradeStrategy, Timer2 timer) {
        return upgradeStrategy.parseTime(timer.getTime());
    }

    /**
     * Splits on ":" and reads the hour and minute, so "07:30" gives hour 7, minute 30, and any
     * part after a second colon is ignored. On a bad or short string the exception is caught. The
     * item keeps whatever was set before the failure: "7" sets hour 7 and leaves minute unset, and
     * null leaves both unset.
     */
    public static TimeItem parseTime(UpgradeStrategy upgradeStrategy, String timeString) {
        TimeItem timeItem = new TimeItem();
        try {
            String[] timeParts = timeString.split(":");
            timeItem.setHour(Integer.parseInt(timeParts[0]));
            timeItem.setMinute(Integer.parseInt(timeParts[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeItem;
    }

    public static String describeSelectedDays(UpgradeStrategy upgradeStrategy, Timer2 timer) {
        // Decodes through the strategy and then names the pattern through it, so both steps follow
        // any override.
        String name = upgradeStrategy.getDayPatternName(upgradeStrategy.decodeDays(timer));
        return name;
    }

    public static String getDayPatternName(UpgradeStrategy upgradeStrategy, boolean[] days) {
        Resources res = AppContext.getApplication().getResources();
        // The four named patterns are matched by content with Arrays.equals, which also needs the
        // length to be seven to match.
        if (Arrays.equals(days, UpgradeStrategy.noDays)) {
            return res.getString(StringIds.noDays);
        }
        if (Arrays.equals(days, UpgradeStrategy.allDays)) {
            return res.getString(StringIds.allDays);
        }
        if (Arrays.equals(days, UpgradeStrategy.weekdays)) {
            return res.getString(StringIds.weekdays);
        }
        if (Arrays.equals(days, UpgradeStrategy.weekends)) {
            return res.getString(StringIds.weekends);
        }
        // Any other pattern joins the day names at the true indices with commas. For example,
        // {F,T,F,T,F,F,F} gives names[1] + "," + names[3]. It needs at least seven entries in both
        // days and names, or an ArrayIndexOutOfBoundsException escapes.
        String[] names = res.getStringArray(DrawableIds.dayNames);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(names[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Writes one digit per entry, so weekdays encodes to "0111110"; the length follows the array,
     * and decodeDays reads this format back.
     */
    public static String encodeDays(UpgradeStrategy upgradeStrategy, boolean[] days) {
        StringBuilder builder = new StringBuilder();
        for (boolean day : days) {
            builder.append(day ? 1 : 0);
        }
        return builder.toString();
    }

    /**
     * Always returns seven entries, true only where the character is '1'. A short loops string
     * fills the entries it reaches and leaves the rest false after the caught exception; null
     * gives all false.
     */
    public static boolean[] decodeDays(UpgradeStrategy upgradeStatege, Timer2 timer) {
        boolean[] days = new boolean[7];
        try {
            String pattern = timer.getLoops();
            for (int i = 0; i < 7; i++) {
                days[i] = pattern.charAt(i) == '1';
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    public static void scheduleNextUpgrade(UpgradeStrategy upgradeStrategy, Timer2 timer) {
        Logger2.logObjects(timer);
        boolean[] days = upgradeStrategy.decodeDays(timer);
        // An empty day set is treated as every day, so the loop below always finds a day within
        // seven steps.
        if (Arrays.equals(days, UpgradeStrategy.noDays)) {
            days = UpgradeStrategy.allDays;
        }
        TimeItem time = upgradeStrategy.parseTimeFromRequest(timer);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before storing it.
        int month = now.get(Calendar.MONTH) + 1;
        int date = now.get(Calendar.DATE);
        time.setYear(year);
        time.setMonth(month);
        time.setDate(date);
        Logger2.logMessage(time.format("yyyy-MM-dd HH:mm:ss"));
        Logger2.logMessage(DateFormatter.formatDate(new Date()));

        // DAY_OF_WEEK runs from Sunday = 1, so today is 0 for Sunday through 6 for Saturday.
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        // If today's slot has already passed, or is exactly now, the search starts tomorrow.
        boolean nextDay = time.toDate().getTime() <= System.currentTimeMillis();
        Logger2.logObjects("nextDay:", nextDay);
        if (nextDay) {
            time.setDate(time.getDate() + 1);
        }
        for (int i = 0; i < 7; i++) {
            // Example: on Wednesday (today = 3), a time already past makes nextDay true and moves
            // the date to Thursday. With only Saturday enabled, i=0 checks 4, i=1 checks 5, and
            // i=2 hits 6, so the date moves 2 more to Saturday and nextTime becomes that date's
            // epoch milliseconds.
            int day = (today + i + (nextDay ? 1 : 0)) % 7;
            if (days[day]) {
                time.setDate(time.getDate() + i);
                timer.setNextTime(time.toDate().getTime());
                break;
            }
        }
    }
}
