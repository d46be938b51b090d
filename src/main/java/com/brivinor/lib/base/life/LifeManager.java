/*
 * Ties objects to their owner's destruction, so the Releaser is called with that owner when it
 * goes away. watch picks a strategy by type: a LifeOwner gets a LifeCallback registered on it, and
 * an Activity gets application-wide activity callbacks. Any other LifecycleOwner gets a lifecycle
 * observer, and a View is resolved to its Activity context. Each strategy keeps its hooks in its
 * own lazily created map. The map blocks a second registration for the same owner and lets the
 * destroy path find and drop the hook, after which the owner can be watched again.
 */
package com.brivinor.lib.base.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.log.Logger2;

import java.util.HashMap;
import java.util.Map;

//生命周期管理
public class LifeManager {
    /**
     * Receives each watched owner as the key when that owner is destroyed; the constructor stores
     * it without checks.
     */
    private Releaser releaser;

    public LifeManager(Releaser releaser) {
        this.releaser = releaser;
    }

    /**
     * Called with the destroyed owner object itself (the LifeOwner, Activity or LifecycleOwner) as
     * lifeKey.
     */
    public interface Releaser {
        void release(Object lifeKey);
    }


    /**
     * Hooks registered on LifeOwner hosts, keyed by host; the map is created on the first watch.
     */
    private Map<LifeOwner, LifeCallback> callbacks;

    private void watchHost(LifeOwner host) {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        // An existing entry means this host is already watched, so a repeated watch is a no-op
        // instead of a second registration.
        LifeCallback callback = callbacks.get(host);
        if (callback != null) {
            return;
        }
        callback = new LifeCallback() {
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
                // Releases first, then forgets the host so a later watch of the same host
                // registers afresh. With LifePage as the host, its onDestroy loop removes this
                // callback from the page's own list right after calling it.
                releaser.release(host);
                callbacks.remove(host);
            }
        };
        // For BaseFragment this lands in its LifePage, whose onDestroy runs from the fragment's
        // onDestroyView.
        host.registerCallback(callback);
        callbacks.put(host, callback);
    }

    /**
     * Observers added to plain LifecycleOwners, keyed by owner, so the get check stops the same
     * owner from being observed twice through this manager.
     */
    private Map<LifecycleOwner, LifecycleObserver> lifecycleOwners;

    private void watchLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwners == null) {
            lifecycleOwners = new HashMap<>();
        }
        LifecycleObserver observer = lifecycleOwners.get(owner);
        if (observer != null) {
            return;
        }
        observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Only ON_DESTROY matters. Release gets the watched owner, while the unwatch uses
                // the event source, the owner whose lifecycle delivered the event.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    releaser.release(owner);
                    unwatchLifecycleOwner(source);
                }

            }
        };
        owner.getLifecycle().addObserver(observer);
        lifecycleOwners.put(owner, observer);
    }


    /**
     * Application-level callbacks, one per watched activity, keyed by that activity.
     */
    private Map<Activity, Application.ActivityLifecycleCallbacks> activityCallbacks;

    /**
     * Registered on the Application, so the destroy hook runs for every activity of the app. It
     * releases and unwatches only the activity it was registered for.
     */
    private void watchActivity(Activity activity) {
        if (activityCallbacks == null) {
            activityCallbacks = new HashMap<>();
        }
        Application.ActivityLifecycleCallbacks callback = activityCallbacks.get(activity);
        if (callback != null) {
            return;
        }
        callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callback's parameter shadows the watched activity, so looking this callback
                // up under the destroyed activity is what ties the event back. For any other
                // activity's destruction the lookup yields another callback or null, and the
                // method returns.
                if (activityCallbacks.get(activity) != this) {
                    return;
                }
                releaser.release(activity);
                unwatchActivity(activity);
            }
        };
        // Registered on the activity's Application; the map entry is what unwatchActivity needs to
        // unregister the same object later.
        activity.getApplication().registerActivityLifecycleCallbacks(callback);
        activityCallbacks.put(activity, callback);
    }

    private void unwatchActivity(Activity activity) {
        if (activityCallbacks == null) {
            return;
        }
        // Removing before unregistering means a second unwatch for the same activity finds nothing
        // and returns early.
        Application.ActivityLifecycleCallbacks callback = activityCallbacks.remove(activity);
        if (callback == null) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(callback);
    }

    private void unwatchLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwners == null) {
            return;
        }
        // Same pattern as unwatchActivity: take the map entry out, then detach the observer only
        // if one was recorded.
        LifecycleObserver observer = lifecycleOwners.remove(owner);
        if (observer == null) {
            return;
        }
        owner.getLifecycle().removeObserver(observer);
    }

    /**
     * The type checks run in order. An object that is both a LifeOwner and a LifecycleOwner, such
     * as a BaseFragment, is watched through its LifeOwner callbacks. An Activity that is also a
     * LifecycleOwner goes through watchActivity.
     */
    public void watch(Object object) {
        if (object instanceof LifeOwner) {
            watchHost((LifeOwner) object);
        } else if (object instanceof Activity) {
            watchActivity((Activity) object);
        } else if (object instanceof LifecycleOwner) {
            watchLifecycleOwner((LifecycleOwner) object);
        } else if (object instanceof View) {
            // Only a View whose getContext is itself an Activity gets watched; for any other
            // context this branch does nothing.
            object = ((View) object).getContext();
            if (object != null && object instanceof Activity) {
                watchActivity((Activity) object);
            }

        } else {
            //未处理
            Logger2.logMessage("当前类型 "+object.getClass()+" 还未处理自动生命周期管理，请在页面销毁时自己调用onDestroy(this)");
        }
    }


}
