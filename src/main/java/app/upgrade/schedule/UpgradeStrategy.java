/*
 * Contract for turning a timer's stored days and time into readable text and a next run time. It
 * also defines the shared seven-day patterns used for comparisons. defaultStrategy implements
 * every method by handing itself to the matching UpgradeScheduleHelper method, and the helper
 * calls back through the strategy it receives.
 */
package app.upgrade.schedule;

import app.bean.TimeItem;
import app.bean.Timer2;

public interface UpgradeStrategy {
    /**
     * Day patterns are indexed 0 = Sunday to 6 = Saturday. UpgradeScheduleHelper matches them by
     * content to pick a named label, and substitutes allDays when a timer has no days.
     */
    boolean[] noDays = new boolean[]{false, false, false, false, false, false, false};
    boolean[] allDays = new boolean[]{true, true, true, true, true, true, true};
    boolean[] weekdays = new boolean[]{false, true, true, true, true, true, false};
    boolean[] weekends = new boolean[]{true, false, false, false, false, false, true};

    /**
     * Each override passes this to the helper, so helper-internal calls such as decodeDays inside
     * scheduleNextUpgrade route back through this same object.
     */
    UpgradeStrategy defaultStrategy = new UpgradeStrategy() {
        @Override
        public boolean[] decodeDays(Timer2 timer) {
            return UpgradeScheduleHelper.decodeDays(this, timer);
        }

        @Override
        public String encodeDays(boolean[] days) {
            return UpgradeScheduleHelper.encodeDays(this, days);
        }

        @Override
        public String describeSelectedDays(Timer2 timer) {
            return UpgradeScheduleHelper.describeSelectedDays(this, timer);
        }

        @Override
        public void scheduleNextUpgrade(Timer2 timer) {
            UpgradeScheduleHelper.scheduleNextUpgrade(this, timer);
        }

        @Override
        public TimeItem parseTime(String timeString) {
            return UpgradeScheduleHelper.parseTime(this, timeString);
        }

        @Override
        public String getDayPatternName(boolean[] days) {
            return UpgradeScheduleHelper.getDayPatternName(this, days);
        }

        @Override
        public TimeItem parseTimeFromRequest(Timer2 timer) {
            return UpgradeScheduleHelper.parseTimeFromRequest(this, timer);
        }
    };

    /**
     * Reads the timer's time string and parses it the same way as parseTime.
     */
    TimeItem parseTimeFromRequest(Timer2 timer);

    TimeItem parseTime(String timeString);

    boolean[] decodeDays(Timer2 timer);

    String encodeDays(boolean[] days);

    String getDayPatternName(boolean[] days);

    String describeSelectedDays(Timer2 timer);

    /**
     * Writes the computed next run time into the given timer instead of returning it.
     */
    void scheduleNextUpgrade(Timer2 timer);

}
