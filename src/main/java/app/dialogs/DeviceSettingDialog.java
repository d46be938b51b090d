/*
 * A non-cancelable dialog with two switches for the selected device, map saving and carpet boost,
 * plus buttons to close it or open the full vacuum settings screen. The constructor binds every
 * tap to one throttled listener and hides the map or carpet row when CleanConfigProvider says the
 * feature is absent. show() registers robotObserver with DeviceManager and dismiss() removes it,
 * so the switches follow the device's RobotInfo only while the dialog is open. Turning map saving
 * on sends the command at once; turning it off first asks for confirmation, and a true result from
 * that command refreshes the timer tasks.
 */
package app.dialogs;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import app.audio.TimerTaskManager;
import app.bean.KeyValueBean;
import app.bean.RobotInfo;
import app.callback.ResultCallback;
import app.device.DeviceUtils;
import app.device2.DeviceBean2;
import app.dialog.MessageDialog2;
import observer.DataObserver;
import app.res3.LayoutIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.a8.ui.DeviceVacuumSettingActivity;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.view.SwitchView;
import ui.dialog.BaseDialog;

import java.util.Observable;

/**
 * Each ViewStateController method, and the two public view helpers, hands its work to ViewUtils
 * with this dialog as the first argument.
 */
public class DeviceSettingDialog extends BaseDialog implements ViewStateController {

    private SwitchView mapSwitch;
    private SwitchView carpetBoostSwitch;

    /**
     * The observer is only registered between show() and dismiss(). A null device means nothing is
     * selected any more, so the dialog closes rather than read RobotInfo from a null device.
     */
    private DataObserver<DeviceBean2> robotObserver = new DataObserver<DeviceBean2>() {

        @Override
        public void onChanged(Observable observable, DeviceBean2 data) {
            if (data == null) {
                dismiss();
                return;
            }
            refreshSwitches();
        }
    };

    /**
     * Used for commands whose outcome the dialog ignores; the switch has already been moved before
     * the command is sent.
     */
    private ResultCallback<Boolean> emptyCallback = new ResultCallback<Boolean>() {

        @Override
        public void onResult(int code, String message, Boolean data) {

        }
    };

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            final int id = v.getId();
            // The dialog is dismissed before navigating, and context is cast to BaseActivity,
            // which is the type the constructor takes.
            if (id == ViewIds.btnGoSetting) {
                BaseActivity baseActivity;
                dismiss();
                baseActivity = (BaseActivity) context;
                baseActivity.toActivity(1, DeviceVacuumSettingActivity.class);

            } else if (id == ViewIds.btnClose) {
                dismiss();

            } else if (id == ViewIds.mapSwitchView) {
                DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
                if (device == null) {
                    return;
                }
                // Taps during the switch animation are dropped, so a second tap cannot read a
                // half-finished state and send a contradicting command.
                if (mapSwitch.isAnimating()) {
                    return;
                }
                // While the device reports it is running, the map setting cannot change; the user
                // gets a toast and the switch stays as it was.
                if (DeviceUtils.getRobotApi().deviceIsRuning(device, true)) {
                    ((BaseActivity) context).toasts(ResourceIds2.deviceBusyMsg);
                    return;
                }
                // isOpen is the state the tap asks for, and a command is only sent when it differs
                // from what the device reports. Turning saving off does not move the switch here;
                // onSaveMapClick does that once the user confirms.
                final boolean isOpen = !mapSwitch.isOpen();
                if (isOpen != DeviceUtils.getRobotApi().getRobotInfo(device).isSaveMap()) {
                    if (!isOpen) {
                        showConfirmDialog();
                    } else {
                        sendCommand(DeviceUtils.getRobotApi().saveMap(true));
                        mapSwitch.setOpen(true);
                    }
                }
            } else if (id == ViewIds.carpetSwitchView) {
                DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
                if (device == null) {
                    return;
                }
                if (carpetBoostSwitch.isAnimating()) {
                    return;
                }
                // The carpet switch flips before the device check and has no running-state guard,
                // unlike the map switch; the command is only sent when the new state differs from
                // RobotInfo.
                final boolean isOpen = !carpetBoostSwitch.isOpen();
                carpetBoostSwitch.setOpen(isOpen);
                if (isOpen != DeviceUtils.getRobotApi().getRobotInfo(device).isCarpetBostSw()) {
                    sendCommand(DeviceUtils.getRobotApi().carpetBostSw(isOpen));
                }
            }
        }
    };

    public DeviceSettingDialog(BaseActivity baseActivity) {
        super(baseActivity, LegacyResourceIds.dialogTheme, LayoutIds.deviceSettingDialog);
        mapSwitch = (SwitchView) findViewById(ViewIds.mapSwitchView);
        carpetBoostSwitch = (SwitchView) findViewById(ViewIds.carpetSwitchView);

        // Ids and view objects are mixed in one Object varargs list; both forms are resolved
        // through the dialog as the ViewFinder.
        bindClickListeners(
                this.clickListener,
                this,
                ViewIds.btnGoSetting,
                ViewIds.btnClose,
                this.mapSwitch,
                this.carpetBoostSwitch);

        setCancelable(false);

        // sharedDivider is hidden when either row is hidden.
        if (CleanConfigProvider.getInstance().isMapUnsupported()) {
            setViewsVisible(false, findViewById(ViewIds.mapRow), findViewById(ViewIds.mapDivider), findViewById(ViewIds.sharedDivider));
        }

        if (!CleanConfigProvider.getInstance().isCarpetSupported()) {
            setViewsVisible(false, findViewById(ViewIds.carpetRow), findViewById(ViewIds.carpetDivider), findViewById(ViewIds.sharedDivider));
        }
    }

    /**
     * Runs from the confirmation dialog's negative button. It sends saveMap(false) with a result
     * callback and switches the map off straight away, without waiting for the result.
     */
    private void onSaveMapClick(View view) {
        sendDeviceCommand(DeviceUtils.getRobotApi().saveMap(false), (code, message, data) -> onSaveResult(code, message, data));
        mapSwitch.setOpen(false);
    }

    /**
     * Only a Boolean true result refreshes the timer tasks; false or null does nothing.
     */
    private static void onSaveResult(int code, String message, Boolean data) {
        if (data != null && data) {
            TimerTaskManager.getInstance().refreshTasks();
        }
    }

    /**
     * Sends through the control API that DeviceControlFacade returns for the hosting activity and
     * reports to the given callback.
     */
    private void sendDeviceCommand(final KeyValueBean command, ResultCallback<Boolean> callback) {
        BaseActivity baseActivity = (BaseActivity) context;
        DeviceControlFacade.getDeviceControlApiFor(baseActivity)
                .deviceControl(command, callback);
    }

    private void sendCommand(final KeyValueBean command) {
        BaseActivity baseActivity = (BaseActivity) context;
        DeviceControlFacade.getDeviceControlApiFor(baseActivity)
                .deviceControl(command, emptyCallback);
    }

    /**
     * Puts both switches into the state that RobotInfo reports. With no selected device the dialog
     * closes.
     */
    private void refreshSwitches() {
        DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
        if (device == null) {
            dismiss();
            return;
        }
        RobotInfo robotInfo = DeviceUtils.getRobotApi().getRobotInfo(device);
        mapSwitch.setOpen(robotInfo.isSaveMap());
        carpetBoostSwitch.setOpen(robotInfo.isCarpetBostSw());
    }

    /**
     * Only the negative button carries an action, so any other way out of this dialog leaves map
     * saving on. The two button labels are recolored with the enabled and disabled colors.
     */
    private void showConfirmDialog() {
        MessageDialog2 confirmDialog = new MessageDialog2(context)
                .setTitleRes(ResourceIds2.saveMapTitle)
                .setPositiveButton(null, null)
                .setNegativeButton(null, view -> onSaveMapClick(view));

        Resources resources = context.getResources();
        final MessageDialog2 dialog = confirmDialog;
        dialog.getPositiveButton()
                .setTextColor(resources.getColor(ResourceIds.colorEnabled));
        dialog.getNegativeButton()
                .setTextColor(resources.getColor(ResourceIds.colorDisabled));
        confirmDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The observer is removed after the base dismiss, which pairs this with the registration
        // made in show().
        DeviceManager.getInstance().removeSelectedDeviceObserver(robotObserver);
    }

    @Override
    public void show() {
        super.show();
        DeviceManager.getInstance().observeSelectedDevice(robotObserver);
    }

    @Override
    public void combineViewEnabled(boolean enable, View target, final TextView... controls) {
        ViewUtils.bindEnableOnInput(this, enable, target, controls);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }

    public void setViewsVisible(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    public void bindClickListeners(View.OnClickListener listener, ViewFinder viewFinder, Object... ids) {
        ViewUtils.setClickListenersByIds(this, listener, viewFinder, ids);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }
}
