/*
 * Keeps a list of LifeCallbacks for a page, fans the page's start, stop and destroy out to them,
 * and owns an optional main-thread Handler. BaseFragment creates one lazily and forwards its
 * onStart, onStop and onDestroyView here. On destroy, every callback is notified and dropped, and
 * the handler's pending work is cleared. The list and the handler are both created only on first
 * need.
 */
package com.brivinor.lib.base.life;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public  class LifePage implements LifeOwner, LifeCallback {


    private List<LifeCallback> callbacks;
    private Handler handler;


    /**
     * Builds one handler on the main looper and returns that same instance until onDestroy clears
     * it; the next call after that makes a new one.
     */
    public Handler createHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    public void onStart() {
        // A list that was never created means nothing registered, so start and stop just return.
        List<LifeCallback> callbacks = this.callbacks;
        if (callbacks == null) {
            return;
        }
        for (LifeCallback callback : callbacks) {
            callback.onStart();
        }
    }



    /**
     * Does not create anything: returns null until createHandler has run, and again after
     * onDestroy.
     */
    public Handler getHandler() {
        return handler;
    }


    public void onStop() {
        List<LifeCallback> callbacks = this.callbacks;
        if (callbacks == null) {
            return;
        }
        for (LifeCallback callback : callbacks) {
            callback.onStop();
        }
    }


    public boolean isFinishing() {
        return true;
    }

    public List<LifeCallback> getCallbacks() {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        return callbacks;
    }

    @Override
    public void onDestroy() {
        List<LifeCallback> callbacks = this.callbacks;
        if (callbacks != null) {
            // Each callback is told it is destroyed and then removed through the iterator, so the
            // list ends up empty and a later registerCallback starts over.
            for (Iterator<LifeCallback> it = callbacks.iterator(); it.hasNext(); ) {
                LifeCallback callback = it.next();
                callback.onDestroy();
                it.remove();
            }
        }
        if (handler != null) {
            // Passing null removes every pending callback and message posted through this handler.
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;


    }


    public void registerCallback(LifeCallback callback) {
        getCallbacks().add(callback);

    }


    public void unregisterCallback(LifeCallback callback) {
        List<LifeCallback> callbacks = this.callbacks;
        if (callbacks == null) {
            return;
        }
        callbacks.remove(callback);
    }
}
