package app.timing;

import android.os.Handler;
import android.os.Looper;

import com.brivinor.lib.base.life.LifeCallback;
import com.brivinor.lib.base.life.LifeCallbacks;
import com.brivinor.lib.base.life.LifeOwner;

/**
 * Counts down on the main looper, one tick per delay, and stops itself once the count reaches zero
 * or below. A cancelled timer cannot be restarted: every later tick finds no host and cancels
 * again.
 */
public class CountdownTimer {

    /**
     * Provides a listener interface for a countdown timer that triggers on each tick with the remaining count.
     */
    public interface TickListener {
        public void onTick(int count);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mTotal = 1;
    private int mSeconds = 1;
    private int mDelaySeconds = 1 * 1000;
    private LifeOwner mHost;
    private TickListener mTickListener;
    /**
     * When true the count is never decremented, so ticks repeat at the same value until pause,
     * stop or cancel.
     */
    private boolean mIgnoreOne;
    private boolean mPause = true;
    private boolean mStop = false;
    private boolean mTicking = false;

    /**
     * Initializes a new instance of the CountdownTimer class.
     *
     * @param host  The host lifecycle owner.
     * @param total The total number of ticks.
     * @param delay The delay between ticks in milliseconds.
     * @param tickListener The listener for tick events.
     */
    public CountdownTimer(LifeOwner host, int total, int delay, TickListener tickListener) {
        this(host, false, total, delay, tickListener);
    }

    /**
     * Initializes a new instance of the CountdownTimer class.
     *
     * @param host        The host lifecycle owner.
     * @param ignoreOne   Flag indicating whether to skip decrementing the counter on each tick.
     * @param total       The total number of ticks.
     * @param delay       The delay between ticks in milliseconds.
     * @param tickListener The listener for tick events.
     */
    public CountdownTimer(LifeOwner host, boolean ignoreOne, int total, int delay, TickListener tickListener) {
        this.mIgnoreOne = ignoreOne;
        mTotal = total;
        mDelaySeconds = delay;
        mHost = host;
        // host must not be null, as it is dereferenced here.
        host.registerCallback(mCallback);
        mTickListener = tickListener;
    }

    /**
     * Initializes a new instance of the CountdownTimer class.
     *
     * @param host        The host lifecycle owner.
     * @param ignoreOne   Flag indicating whether to skip decrementing the counter on each tick.
     * @param delay       The delay between ticks in milliseconds.
     * @param tickListener The listener for tick events.
     */
    public CountdownTimer(LifeOwner host, boolean ignoreOne, int delay, TickListener tickListener) {
        this(host, ignoreOne, 1, delay, tickListener);
    }

    private void scheduleTick() {

        // Prevents posting the runnable twice; the tick clears the flag first so it can reschedule
        // itself.
        if (mTicking) {
            return;
        }
        mTicking = true;

        this.mHandler.postDelayed(mTickRunnable, this.mDelaySeconds);
    }

    /**
     * Detaches the timer from its host lifecycle owner.
     *
     * @param destroy Whether the host is being destroyed; if so the callback is not unregistered.
     */
    private void detachHost(boolean destroy) {

        if (!destroy && mHost != null) {
            mHost.unregisterCallback(this.mCallback);
        }

        // With mPause set, a tick that is already posted returns before touching the host or
        // listener.
        mPause = true;
        mHost = null;
        mTickListener = null;
    }

    private Runnable mTickRunnable = new Runnable() {

        @Override
        public void run() {

            // Cleared before any early return so a later resume or start can post again. If resume
            // runs while a tick is still pending, scheduleTick does nothing and that pending tick
            // carries on.
            mTicking = false;

            if (mStop) {
                return;
            }

            if (mPause) {
                return;
            }

            LifeOwner host = CountdownTimer.this.mHost;
            TickListener tickListener = CountdownTimer.this.mTickListener;
            if (host == null || host.isFinishing() || tickListener == null) {
                cancel();
                return;
            }

            // With total 3 the listener sees 2, 1, 0 and the timer then stops; total itself is
            // never reported. A total of 0 gives a single tick of -1.
            if (!mIgnoreOne) {
                --mSeconds;
            }
            tickListener.onTick(mSeconds);

            if (mSeconds > 0) {
                CountdownTimer.this.scheduleTick();
            } else {
                stop();
            }
        }
    };
    /**
     * Callback for lifecycle events of the host.
     */
    private LifeCallback mCallback = new LifeCallback() {

        @Override
        public void onStart() {
            LifeCallbacks.onStart(this);
        }

        @Override
        public void onStop() {
            LifeCallbacks.onStop(this);
        }

        @Override
        public void onDestroy() {
            CountdownTimer.this.detachHost(true);
        }
    };

    /**
     * Starts the countdown timer.
     * Resets the counter to the total ticks and schedules the next tick.
     */
    public void start() {
        mPause = false;
        mStop = false;
        mSeconds = mTotal;
        // Drops a tick still pending from an earlier run so only one chain is live; the handler
        // belongs to this instance, so no other posts are touched.
        this.mHandler.removeCallbacksAndMessages(null);
        mTicking = false;
        scheduleTick();
    }

    /**
     * Resumes the paused timer.
     * Only resumes if the timer stopped flag is set.
     */
    public void resume() {
        if (mStop) {
            mStop = false;
            scheduleTick();
        }
    }

    /**
     * Pauses the timer.
     * Sets the timer to stopped state without canceling it.
     */
    public void pause() {
        // A pending tick returns without rescheduling; resume continues from the current count,
        // not from total.
        mStop = true;
    }

    /**
     * Stops the timer.
     * Sets the pause flag to true, preventing further ticks.
     */
    public void stop() {
        // mPause is cleared only by start(), so the next start counts again from total.
        mPause = true;
    }

    /**
     * Cancels the timer, detaches it from its host, and resets listeners.
     */
    public void cancel() {
        detachHost(false);
    }
}
