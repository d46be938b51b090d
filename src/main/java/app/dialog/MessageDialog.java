/*
 * Shows a message dialog whose back key can be made to need two presses before it closes.
 * setBackKeyListener installs a BackKeyListener. On a second back press within the interval, that
 * listener dismisses, calls the LifeTask callback and forwards the key to a wrapped listener.
 * setOnKeyListener is overridden to remember the installed listener, so repeated
 * setBackKeyListener calls reuse it. messageView is looked up in registerWithBridge, and
 * setMessage depends on that lookup.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.api.LifeTask;
import app.resource.ids2.DialogStrings;
import app.resource.ids2.ItemLayoutIds;
import app.resource.ids2.ThemeIds;
import app.resource.ids2.ViewIds;
import app.toast.Toaster;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import ui.dialog.BaseDialog;

public class MessageDialog extends BaseDialog {

    private LifeTask callback;
    private TextView messageView;
    private DialogInterface.OnKeyListener keyListener;

    // Dismisses the dialog only when back is pressed twice within the interval
    public class BackKeyListener implements DialogInterface.OnKeyListener, Toaster {

        private long lastBackTime = 0L;
        private DialogInterface.OnKeyListener keyListener;

        public BackKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // With the 2000 ms interval, presses at 0 ms and 1500 ms show the hint and then
            // dismiss, while presses at 0 ms and 2500 ms show the hint twice. The first press
            // always shows it, since lastBackTime starts at zero.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - lastBackTime > getBackPressInterval()) {
                    toasts(DialogStrings.backPressHint);
                    lastBackTime = System.currentTimeMillis();
                } else {
                    dismiss();
                    if(callback!=null) {
                        // The callback receives null for both arguments on this path.
                        callback.bind(null, null);
                    }
                    if (keyListener != null) {
                        keyListener.onKey(dialog, keyCode, event);
                    }
                }
            }
            // Returns true for every key, back or not, so the dialog's own key handling never
            // runs.
            return true;
        }

        protected int getBackPressInterval() {
            return 2000;
        }

        @Override
        public app.toast2.Toaster getToaster() {
            return ToasterProvider.getToaster(this);
        }

        @Override
        public void toast(CharSequence text, int seconds) {
            ToastUtils.showOnToaster(this, text, seconds);
        }

        @Override
        public void toastl(CharSequence text) {
            ToastUtils.toastTextLong(this, text);
        }

        @Override
        public void toasts(int resId) {
            ToastUtils.toastResourceShort(this, resId);
        }
    }

    public MessageDialog(Context context) {
        super(context, ThemeIds.messageTheme, ItemLayoutIds.messageLayout);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId, ItemLayoutIds.messageLayout);
    }

    public MessageDialog setCallback(LifeTask callback) {
        this.callback = callback;
        return this;
    }

    public MessageDialog setBackKeyListener(DialogInterface.OnKeyListener listener) {
        // When no BackKeyListener is installed, one is created. The overridden setOnKeyListener
        // stores it in keyListener, which makes the cast below valid. On later calls only the
        // wrapped listener is replaced, so wrappers do not stack.
        if (keyListener == null || !(keyListener instanceof BackKeyListener)) {
            setOnKeyListener(new BackKeyListener(listener));
        }
        BackKeyListener backKeyListener = (BackKeyListener) keyListener;
        backKeyListener.keyListener = listener;
        return this;
    }

    public MessageDialog setMessage(CharSequence text) {
        // Null or empty text leaves the view untouched, so an earlier message stays visible.
        if (!TextUtils.isEmpty(text)) {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setMessageRes(int resId) {
        return setMessage(context.getString(resId));
    }

    @Override
    public void registerWithBridge() {
        // setMessage uses this view, so it works only after this lookup has run.
        messageView = findViewById(ViewIds.messageText);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        // Recording the listener lets setBackKeyListener detect a BackKeyListener that is already
        // installed.
        keyListener = listener;
        super.setOnKeyListener(listener);
    }
}
