/*
 * A Handler bound to a caller-given Looper; its messages run on that Looper's thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public final class WorkerHandler extends Handler {

    public WorkerHandler(Looper mLooper) {
        super(mLooper);
    }
}
