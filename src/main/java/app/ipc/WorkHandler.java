/*
 * Handler bound to a given Looper, optionally with a Callback that is consulted first.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class WorkHandler extends Handler
{
    public WorkHandler(Looper looper)
    {
        super(looper);
    }

    public WorkHandler(Looper looper,Callback callback)
    {
        super(looper,callback);
    }
}
