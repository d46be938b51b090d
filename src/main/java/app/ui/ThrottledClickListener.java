package app.ui;

import android.view.View;

/**
 * Click listener that ignores clicks coming too soon after the previous one.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
  /**
   * Starting at 0 means the first click always passes.
   */
  private long lastClickTime = 0;

  /**
   * Minimum time required between clicks in milliseconds.
   *
   * @return the number of millis to throttle clicks
   */
  protected int getMinIntervalMillis() {
    return 400;
  }

  @Override
  public void onClick(final View v) {
    long clickTime = System.currentTimeMillis();
    // Clicks inside the interval are dropped and do not restart it: at 400 ms, clicks at 1000,
    // 1300 and 1400 give 1000 pass, 1300 drop, 1400 pass.
    if (clickTime - lastClickTime < getMinIntervalMillis()) {
      return;
    }
    lastClickTime = clickTime;

    onThrottledClick(v);
  }

  public abstract void onThrottledClick(final View v);
}
