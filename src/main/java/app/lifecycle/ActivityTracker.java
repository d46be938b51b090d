/*
 * Tracks the app's activities once register hooks its callbacks into the Application. The list
 * holds activities in creation order, and on destroy it drops the last matching entry.
 * getTopActivity and the finish methods walk that list newest first. startedCount rises on each
 * start and falls on each stop: the step from 0 to 1 tells listeners the app is in the foreground,
 * and the step from 1 to 0 tells them it is in the background. A single instance is created lazily
 * with double-checked locking on a volatile field.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.base.life.LifeLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Maintains activity stack and notifies ForegroundListener on foreground/background transitions.
 */
public class ActivityTracker {

    private static volatile ActivityTracker instance;

    /**
     * Ordered by onActivityCreated; an activity that is finishing stays here until
     * onActivityDestroyed.
     */
    private LinkedList<Activity> activities = new LinkedList<>();
    private List<ForegroundListener> listeners = new ArrayList<>();
    /**
     * Counts started activities minus stopped ones; isForeground reports whether it is above zero.
     */
    private int startedCount = 0;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
    /**
     * Returned by showLifeLog for the LifeLogger interface, and changed through setLogEnabled.
     */
    private boolean logEnabled;

    /**
     * Passes every lifecycle event to LifeLogUtil, and updates the list or the started count on
     * create, start, stop and destroy.
     */
    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifeLogger {

        public void logEvent(Object target) {
            LifeLogUtil.logLifeMethodOf(this, target);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logEvent(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            logEvent(activity);

            startedCount++;

            // Only the first start notifies, so starting a second activity while another is
            // started sends nothing.
            if (startedCount == 1) {
                notifyListeners(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            logEvent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logEvent(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logEvent(activity);

            startedCount--;

            // Example: when two started activities stop in turn, 2 to 1 is silent and 1 to 0
            // reports background.
            if (startedCount == 0) {
                notifyListeners(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            logEvent(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logEvent(activity);

            // lastIndexOf removes the newest entry if the same instance appears twice; an activity
            // that was never recorded is ignored.
            int index = activities.lastIndexOf(activity);
            if (index >= 0) {
                activities.remove(index);
            }
        }

        @Override
        public void lifeLog(Object target, String msg) {
            LifeLogUtil.logDetail(this, target, msg);
        }

        @Override
        public boolean showLifeLog() {
            return logEnabled;
        }
    }

    private void notifyListeners(boolean foreground) {
        // Listeners are called in the order they were added; the size check skips the loop when
        // there are none.
        if (listeners.size() > 0) {
            for (ForegroundListener listener : listeners) {
                listener.onForegroundChanged(foreground);
            }
        }
    }

    /**
     * Returns the singleton instance.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private ActivityTracker() {
    }

    /**
     * Registers activity lifecycle callbacks.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Adds a foreground state listener.
     */
    public void addListener(ForegroundListener listener) {
        // Duplicates are rejected by equals, so a listener is notified at most once per change.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the top activity that is not finishing.
     */
    public Activity getTopActivity() {
        // Returns null when no activity is recorded or when every recorded one is finishing.
        if (activities.size() == 0) {
            return null;
        }
        // Starting the iterator at size lets it walk backwards, newest activity first.
        ListIterator<Activity> iterator = activities.listIterator(activities.size());
        while (iterator.hasPrevious()) {
            Activity activity = iterator.previous();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Whether the app is in foreground (any activity started).
     */
    public boolean isForeground() {
        if (startedCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether an instance of the given class is in the stack.
     */
    public boolean hasActivity(Class<?> clazz) {
        // Matches the exact runtime class only; a subclass instance does not count, whereas
        // finishAllExcept uses isInstance.
        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes all activities in the stack.
     */
    public void finishAll() {
        if (activities.size() == 0) {
            return;
        }
        // Finishes newest first and skips activities already finishing; entries stay in the list
        // until their onActivityDestroyed.
        ListIterator<Activity> iterator = activities.listIterator(activities.size());
        while (iterator.hasPrevious()) {
            Activity activity = iterator.previous();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities except instances of the given class.
     */
    public void finishAllExcept(Class clazz) {
        ListIterator<Activity> iterator = activities.listIterator(activities.size());
        while (iterator.hasPrevious()) {
            Activity activity = iterator.previous();
            // A null clazz spares nothing, so every activity is finished; otherwise instances of
            // clazz and its subclasses are kept.
            if (clazz != null && clazz.isInstance(activity)) {
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
