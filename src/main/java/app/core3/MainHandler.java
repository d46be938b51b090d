/*
 * Handler subclass whose two constructors pass the looper, and the optional callback, straight to
 * Handler.
 */
package app.core3;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }
    
    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
