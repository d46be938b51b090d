/*
 * Everything LifeTaskHelper needs from its host: the tracked task list, unbinding, an executor,
 * toasts and logs.
 */
package app.api;

import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.toast.Toaster;

public interface TaskHost extends Toaster, Logger2 {
    List<LifeTask> getLifeRuns();

    void unBindRunLife(Runnable run, LifeOwner lifeOwner);

    ThreadPoolExecutor createExcutor();

}
