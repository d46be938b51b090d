/*
 * A Runnable that is also its own ResultCallback. It carries the LifeOwner and callback it reports
 * to, plus an optional inner task, tag, data, progress listener and cancel action. run executes
 * the inner task if one was set, and onResult is left to subclasses such as the one LifeTaskHelper
 * builds.
 */
package app.api;

import com.brivinor.lib.base.life.LifeOwner;

import app.callback.ResultCallback;

public abstract class LifeTask<T> implements Runnable, ResultCallback<T> {

    private LifeOwner lifeOwner;
    private boolean enabled = true;
    private ResultCallback<T> callback;
    private volatile Object data;
    private String tag = "";
    private Runnable task;
    private volatile StatusListener progressListener;
    private volatile Runnable cancelAction;

    public boolean isEnabled() {
        return enabled;
    }

    public Runnable getTask() {
        return task;
    }

    public Object getData() {
        return data;
    }

    public void bind(LifeOwner lifeOwner, ResultCallback<T> callback) {
        // Clearing both owner and callback is the detach signal: only then does a pending cancel
        // action run, once, before being dropped.
        if (lifeOwner == null && callback == null && cancelAction != null) {
            cancelAction.run();
            cancelAction = null;
        }
        this.lifeOwner = lifeOwner;
        this.callback = callback;
    }

    public void notifyProgress(int progress) {
        if (progressListener != null) {
            progressListener.onStatusChanged(progress);
        }
    }

    public void setProgressListener(StatusListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getTag() {
        return tag;
    }

    public LifeOwner getLifeOwner() {
        return lifeOwner;
    }

    public LifeTask setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        // Reads the field once, so the null check and the call use the same Runnable even if
        // setTask runs meanwhile.
        Runnable task = this.task;
        if (task != null) {
            task.run();
        }
    }

    public void setCancelAction(Runnable cancel) {
        this.cancelAction = cancel;
    }

}
