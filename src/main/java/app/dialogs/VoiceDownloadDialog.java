/*
 * Runs a voice download for one device. Pressing start registers voiceObserver for DeviceManager
 * parameter updates, switches the dialog to its progress layout, and sends a setVoice command
 * built from the ExtendInfo's source file name and voice type. Each later update reads the
 * selected device's VoiceInfo: while its file name is "download" the speed is shown as progress,
 * and otherwise a toast is shown and the dialog closes. A result that is not a success removes the
 * observer and restores the start layout. The remaining methods satisfy AppHost,
 * ViewStateController and Toaster by handing this dialog to ViewUtils, ToastUtils, AppContextUtil
 * and ToasterProvider.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.view.ProgressTagView;

import app.api.DeviceControlFacade;
import app.core.AppContextUtil;
import app.core.AppHost;
import observer.DataObserver;
import app.device.DeviceUtils;
import app.device.ExtendInfo;
import app.device.VoiceInfo;
import app.device2.DeviceBean2;
import app.res3.LayoutIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import ui.dialog.BaseDialog;

import java.util.Map;
import java.util.Observable;

public class VoiceDownloadDialog extends BaseDialog implements AppHost, ViewStateController, app.toast.Toaster {

    private View startGroup;

    private ProgressTagView progressView;
    private View progressGroup;
    private TextView titleView;
    private TextView startButton;
    private TextView cancelButton;
    private ExtendInfo device;

    public VoiceDownloadDialog(Context context, ExtendInfo device) {
        super(context, LayoutIds.dialogTheme, LegacyResourceIds.dialogVoiceDownload);
        // The width is set from the screen before the views are looked up.
        setWidthFromScreen(context);
        this.device = device;
        initViews();
        setCancelable(false);
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(ViewIds.dialogTitle);
        progressView = (ProgressTagView) this.findViewById(ViewIds.progressTag);
        progressGroup = this.findViewById(ViewIds.progressLayout);
        cancelButton = (TextView) this.findViewById(ViewIds.cancelButton);
        startButton = (TextView) this.findViewById(ViewIds.confirmButton);
        startButton.setText(ResourceIds2.voiceDownload);
        // startGroup is the confirm divider, which is hidden and shown together with the start
        // button.
        startGroup = this.findViewById(ViewIds.confirmDivider);
        // The progress views stay hidden until startDownload runs.
        setViewsVisible(false, progressView, progressGroup);
        cancelButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        startButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startDownload();
            }
        });
    }

    private void startDownload() {
        // The observer is registered before the command is sent, so updates that arrive after the
        // command reach it.
        DeviceManager.getInstance().observeParams(voiceObserver);
        titleView.setText(ResourceIds2.voiceDownloading);
        cancelButton.setText(ResourceIds2.downloadCancelLabel);
        setViewsVisible(false, startButton, startGroup);
        setViewsVisible(true, progressView, progressGroup);
        progressView.setProgress(0);
        String url = this.device.getSource().getFileName();
        String level = this.device.getSource().getVoiceType();
        Map<String, Object> map = DeviceUtils.getRobotApi().setVoice(device.getExtendId(), url, level);
        // The context must be a BaseActivity, or the cast throws; the result comes back through
        // onDeviceControlResult.
        DeviceControlFacade.getDeviceControlApiFor((BaseActivity) context)
                .deviceControl(map, (id, code, success) -> VoiceDownloadDialog.this.onDeviceControlResult(id, code, success));
    }

    private DataObserver<Map<String, Object>> voiceObserver = new DataObserver<Map<String, Object>>() {
        @Override
        public void update(Observable observable, Map<String, Object> data) {
            // Updates that carry neither key "111" nor key "127" are ignored without touching the
            // views.
            if (data.get("111") == null && data.get("127") == null) {
                return;
            }

            // Voice state is read from the currently selected device, not from the ExtendInfo
            // passed in.
            DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
            if (device == null) {
                return;
            }
            VoiceInfo voice = DeviceUtils.getRobotApi().getVoiceInfo(device);
            if ("download".equals(voice.getFileName())) {
                progressView.setProgress(voice.getSpeed());
            } else {
                // dismiss also removes this observer, so no further updates reach the closed
                // dialog.
                showMessage(ResourceIds2.voiceDownloadEnded);
                dismiss();
            }
        }
    };

    public void showMessage(int resId) {
        ToastUtils.toastResourceLong(this, resId);
    }

    private void onDeviceControlResult(int id, String code, Boolean success) {
        // Only Boolean.TRUE keeps the progress layout and leaves the observer in charge; null or
        // false rolls the dialog back to its start state.
        if (success != null && success) {
            return;
        }
        DeviceManager.getInstance().removeParamsObserver(voiceObserver);
        // Restores the label that startDownload replaced, so the user can retry with the start
        // button.
        cancelButton.setText(ResourceIds2.cancelLabel);
        setViewsVisible(true, startButton, startGroup);
        setViewsVisible(false, progressView, progressGroup);
    }

    public void setViewsVisible(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    @Override
    public void combineViewEnabled(boolean visible, View dependentLayout, TextView... views) {
        ViewUtils.bindEnableOnInput(this, visible, dependentLayout, views);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The observer is removed on every dismissal, whether it came from the cancel button or
        // from the observer itself.
        DeviceManager.getInstance().removeParamsObserver(voiceObserver);
    }

    @Override
    public Context getAppContext() {
        return AppContextUtil.getContext(this);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewShow(boolean visible, View view) {
        ViewUtils.setViewVisible(this, visible, view);
    }

    @Override
    public void setVisibility(View parent, int visibility) {
        ViewUtils.setViewVisibility(this, parent, visibility);
    }

    @Override
    public void toast(CharSequence message, int id) {
        ToastUtils.showOnToaster(this, message, id);
    }

    @Override
    public void toastl(CharSequence message) {
        ToastUtils.toastTextLong(this, message);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }
}
