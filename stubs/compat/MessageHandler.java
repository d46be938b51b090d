package compat;

// Stand-in for the Play services internal handler base (com.google.android.gms.internal.base, obfuscated
// in the served AAR) that the in-tree gms copy extends. Not Google's code: a plain Handler on a looper.

import android.os.Handler;
import android.os.Looper;

public class MessageHandler extends Handler {
    public MessageHandler(Looper looper) {
        super(looper);
    }
}
