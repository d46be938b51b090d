/*
 * Page contract used by LifeManager and BaseFragment: callback registration, a handler and
 * finishing state.
 */
package com.brivinor.lib.base.life;

import android.os.Handler;

public interface LifeOwner {
    void registerCallback(LifeCallback callback);
    void unregisterCallback(LifeCallback callback);
    Handler getHandler();
    Handler createHandler();
    boolean isFinishing();
}
