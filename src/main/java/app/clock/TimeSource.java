package app.clock;

/**
 * Source of the current time.
 */
public interface TimeSource {
    /**
     * SystemClock returns System.currentTimeMillis(), which is wall-clock milliseconds.
     */
    long currentMillis();
}
