/*
 * Shows a guide dialog that cannot be cancelled and that loops a two-switch animation while it is
 * visible, with a cancel button and a button that opens a browser through BrowserLauncher. onStart
 * starts the loop on a main-looper handler, where resetTask, stepOneTask and stepTwoTask post each
 * other in a cycle until onStop clears the handler. Any dismissal made while the checkbox is
 * ticked stores 1 through setNotificationGuide.
 */
package app.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivinor.lib.view.SwitchView;

import launcher.BrowserLauncher;
import app.prefs.DevicePrefs;
import app.res3.LayoutIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.ui.ThrottledClickListener;
import ui.dialog.BaseDialog;

public class SwitchTestDialog extends BaseDialog {

    private CheckBox confirmBox;
    private SwitchView firstSwitch;
    private SwitchView secondSwitch;

    private Handler handler = new Handler(Looper.getMainLooper());

    public SwitchTestDialog(Context context) {
        super(context, LayoutIds.dialogTheme, LegacyResourceIds.dialogSwitchGuide);

        // With cancelable off, the back key does not close the dialog, so it closes only through
        // its two buttons.
        this.setCancelable(false);

        firstSwitch = (SwitchView) findViewById(ViewIds.firstSwitch);
        secondSwitch = (SwitchView) findViewById(ViewIds.secondSwitch);
        confirmBox = (CheckBox) findViewById(ViewIds.checkBox);

        ((TextView) findViewById(ViewIds.cancelButton))
                .setOnClickListener(this::onCancelClick);

        TextView browseBtn = (TextView) findViewById(ViewIds.confirmButton);
        browseBtn.setText(ResourceIds2.openLabel);
        browseBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                BrowserLauncher.open(v.getContext());
                // The browser path also goes through dismiss, so the checkbox preference is saved
                // here as well.
                SwitchTestDialog.this.dismiss();
            }
        });
    }

    private void startSequence() {
        // Pending posts are cleared first, so a second onStart does not start a second cycle
        // alongside the first.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(resetTask);
    }

    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            firstSwitch.setOpenState(false, false);
            secondSwitch.setOpenState(false, false);
            // One cycle: both switches off, the first turns on 50 ms later, the second 300 ms
            // after that, and the reset follows 1800 ms later, about 2150 ms in all.
            handler.postDelayed(stepOneTask, 50L);
        }
    };

    private Runnable stepOneTask = new Runnable() {

        @Override
        public void run() {
            firstSwitch.setOpenState(true, true);
            handler.postDelayed(stepTwoTask, 300L);
        }
    };

    private Runnable stepTwoTask = new Runnable() {

        @Override
        public void run() {
            secondSwitch.setOpenState(true, true);
            handler.postDelayed(resetTask, 1800L);
        }
    };

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Checked on every dismissal, whichever button caused it.
        if (this.confirmBox.isChecked()) {
            DevicePrefs.getInstance().setNotificationGuide(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startSequence();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing every callback ends the cycle, because each task only runs when the previous
        // task posted it.
        this.handler.removeCallbacksAndMessages(null);
    }
}
