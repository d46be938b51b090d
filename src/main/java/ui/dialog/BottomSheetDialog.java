/*
 * Dialog pinned to the bottom of the screen whose window spans the full screen width.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import app.util.DimenUtil;

public class BottomSheetDialog extends BaseDialog {

    public BottomSheetDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId, layoutRes);
        // Runs after BaseDialog has set the content view, so the window and its attributes already
        // exist.
        applyWindowLayout(context);
    }

    private void applyWindowLayout(Context context) {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        int maxWidth = DimenUtil.getInstance(context).getScreenWidth();
        // Width in pixels from DimenUtil's screen width, written straight into the window
        // attributes.
        win.getAttributes().width = maxWidth; //占满宽度
    }

}
