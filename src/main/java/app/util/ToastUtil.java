package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast from any context.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
