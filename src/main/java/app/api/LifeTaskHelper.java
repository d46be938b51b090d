/*
 * Creates and tracks lifecycle-aware tasks for a TaskHost. runLifeTask builds a LifeTask bound to
 * an owner and callback and adds it to the host's list. The caller then sets the inner task and
 * runs it, for example through execute2. When the task reports, its result is posted to the
 * owner's Handler or the main handler, and the task leaves the list on the main thread. detachRun
 * clears a task's owner and callback, after which run and onResult stop early.
 */
package app.api;

import android.os.Handler;

import com.brivinor.lib.base.life.LifeOwner;

import java.util.Iterator;
import java.util.List;

import app.callback.ResultCallback;
import app.core2.AppContext;
import app.locale.MessageResIds;
import app.timing.MainHandler;

public final class LifeTaskHelper {

    public static LifeTask runLifeTask(TaskHost host, LifeOwner lifeOwner, ResultCallback resultCallback) {

        LifeTask lifeTask = new LifeTask() {


            private void removeRun() {
                host.getLifeRuns().remove(this);
            }

            private void deliverResult(int code, String message, ResultCallback resultCallback, Object data) {
                // Code -2 is shown as a toast only while the task is enabled; the callback fires
                // either way.
                if (isEnabled() && code == -2) {
                    host.toastl(message);
                }
                resultCallback.onResult(code, message, data);
            }

            @Override
            public void run() {
                // A null callback means bind(null, null) already detached the task, so the inner
                // task never starts.
                if (getCallback() == null) {

                    host.logI(getTag(), " 任务已被取消，无需执行");

                    return;
                }

                host.logI(getTag(), " 任务开始");
                super.run();
                host.logI(getTag(), " 任务结束");

            }

            @Override
            public void onResult(int code, String message, Object data) {
                // Removal is posted to the main thread whatever the outcome, including the early
                // returns below.
                MainHandler.getMainHandler().post(() -> removeRun());
                host.logI(getTag(), " 任务回调");
                // Replace the generic network error text with the localized message
                if (code == -2 && "Network error, please retry.".equalsIgnoreCase(message)) {
                    message = AppContext.getApplication().getString(MessageResIds.LOGO_ID);
                }
                // The callback is read once and captured, so a detach after this point does not
                // stop a delivery that is already posted.
                ResultCallback callback = getCallback();
                if (callback == null) {
                    host.logI(getTag(), " 任务已被取消，无需回调");

                    return;
                }
                LifeOwner owner = getLifeOwner();
                // Without an owner the main handler is used; if the owner's handler is null, no
                // result is delivered.
                Handler handler = owner != null ? owner.getHandler() : MainHandler.getMainHandler();
                if (handler == null) {

                    host.logI(getTag(), " handler == null");

                    return;
                }
                String finalMessage = message;
                handler.post(() -> deliverResult(code, finalMessage, callback, data));
            }
        };
        lifeTask.bind(lifeOwner, resultCallback);
        host.getLifeRuns().add(lifeTask);
        return lifeTask;
    }


    public static void destroyRuns(TaskHost host, LifeOwner lifeOwner) {
        List<LifeTask> runs = host.getLifeRuns();
        if (runs != null && runs.size() > 0) {
            Iterator<LifeTask> iterator = runs.iterator();
            while (iterator.hasNext()) {
                LifeTask task = iterator.next();
                // Every task in the list is removed, not only those of lifeOwner, and each is
                // first handed to unBindRunLife with that owner.
                host.unBindRunLife(task, lifeOwner);
                iterator.remove();
            }
        }
        host.logI("destory runs.size():", runs.size(), " ", lifeOwner);

    }

    public static void detachRun(TaskHost host, Runnable run, LifeOwner lifeOwner) {
        if (run != null && run instanceof LifeTask) {
            LifeTask lifeTask = (LifeTask) run;
            if (lifeTask.getLifeOwner() == lifeOwner) {
                lifeTask.bind(null, null);
            }
        }
    }

    public static void execute2(TaskHost host, Runnable runnable) {
        host.createExcutor().execute(runnable);
    }


}
