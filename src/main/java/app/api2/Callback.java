/*
 * Declares one no-argument method to call when some work completes.
 */
package app.api2;

public interface Callback {
    public void onComplete();
}
