/*
 * Implements TimeSource by returning System.currentTimeMillis from one lazily created shared
 * instance that callers reach through getInstance.
 */
package app.clock;

public class SystemClock implements TimeSource {

    private static SystemClock instance;

    public static SystemClock getInstance() {
        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    private SystemClock() {
    }

    @Override
    public long currentMillis() {
        return System.currentTimeMillis();
    }
}
