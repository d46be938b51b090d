/*
 * Static start and stop hooks that the callbacks registered by LifeManager call into.
 */
package com.brivinor.lib.base.life;

public final class LifeCallbacks  {
    static public void onStart(LifeCallback callback) {

    }

    static public void onStop(LifeCallback callback) {

    }
}
