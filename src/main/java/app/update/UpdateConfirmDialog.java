/*
 * Non-cancelable dialog that shows a new version's name and description, with a confirm or exit
 * button and a link button. For a forced update, confirm finishes the host activity and clears the
 * pending update state. For an optional update with the reminder box checked, it records the
 * version so UpdateInfo stops prompting for it. The link button opens the download URL in a
 * browser. permissionListener is added in show and removed in dismiss, and it feeds request codes
 * 100 and 101 back into checkPermissionAndInstall. That method dismisses the dialog and calls
 * UpdateManager.downloadOrInstall once the permissions it needs are in place.
 */
package app.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.yuismart.R;

import app.dialog.PermissionDialog;
import app.lifecycle.SdkCompat;
import app.session3.SystemInfo;
import app.ui.ThrottledClickListener;
import app.ui2.PermissionRequester;
import app.ui2.PermissionResultCallback;
import app.ui2.PermissionUtils;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import launcher.BrowserLauncher;
import ui.dialog.BaseDialog;

/**
 * 更新确认界面
 */
public class UpdateConfirmDialog extends BaseDialog implements ViewStateController {

    /**
     * Source of the version bean, the forced and native flags, and the data handed to
     * downloadOrInstall.
     */
    private UpdateInfo updateInfo;

    //更新日志
    private TextView changeLogView;

    //提醒勾选框
    private CheckBox remindCheckBox;

    //确认或退出按钮
    private TextView confirmButton;

    //链接按钮
    private TextView linkButton;

    //权限请求回调
    private PermissionResultCallback permissionListener = new PermissionResultCallback() {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Code 100 is the storage request made before SDK 30. An empty result is ignored; if
            // granted, the flow re-enters with true, and if denied, a PermissionDialog is shown
            // for that permission.
            if (requestCode == 100) {
                if (grantResults.length == 0) return;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAndInstall(true);
                } else {
                    new PermissionDialog(context, permissions[0]).show();
                }
            } else if (requestCode == 101) {
                //实际没有多余的权限项需要请求
                checkPermissionAndInstall(false);
            }
        }

    };

    /**
     * 构造更新确认界面。
     */
    public UpdateConfirmDialog(Context context, UpdateInfo updateInfo, boolean isRequest) {
        // The reminder box is hidden when isRequest is true or the update is forced; UpdateManager
        // passes its manualMode here.
        super(context, R.style.ee, R.layout.du);
        setCancelable(false);
        this.updateInfo = updateInfo;

        changeLogView = findViewById(R.id.lj);
        remindCheckBox = findViewById(R.id.by);
        confirmButton = findViewById(R.id.b7);
        linkButton = findViewById(R.id.b8);

        //组装待更新项
        LiviroboVersionBean versionBean = updateInfo.getVersionBean();
        StringBuilder builder = new StringBuilder();
        // Line one is the formatted version name and line two the version description.
        builder.append(context.getString(R.string.pb, versionBean.getvName()))
                .append("\n").append(versionBean.getDesc());

        //设置更新提示项
        setViewShow(!isRequest && !updateInfo.isForced(), remindCheckBox);
        // A forced update labels this button with the same string DownloadDialog uses for its exit
        // button.
        confirmButton.setText(updateInfo.isForced() ? R.string.qy : R.string.qz);
        linkButton.setText(R.string.os);
        changeLogView.setText(builder);
        //事件监听
        confirmButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                //关闭弹窗
                dismiss();
                // Declining a forced update clears the stored version and update-required flag,
                // then finishes the host when it is an Activity.
                if (updateInfo.isForced()) {//强制更新
                    SystemInfo.getInstance().setVersionBean(null);
                    SystemInfo.getInstance().setUpdateRequired(false);
                    if (UpdateConfirmDialog.this.context instanceof Activity) {
                        ((Activity) UpdateConfirmDialog.this.context).finish();
                    }
                } else if (remindCheckBox.isChecked()) {
                    // Stores the version's device code (native) or version code as the value
                    // UpdateInfo compares against. A later prompt for that same version is then
                    // skipped unless it is forced.
                    if (updateInfo.isNativeUpdate()) {
                        SystemInfo.getInstance().setDeviceType(versionBean.getdCode());
                    } else {//不做提示了
                        SystemInfo.getInstance().setProtocolVersion(versionBean.getvCode());
                    }
                }
            }
        });
        //链接跳转
        linkButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                // Opens the download URL through BrowserLauncher and then closes the dialog.
                BrowserLauncher.openUrl(UpdateConfirmDialog.this.context, versionBean.getDownloadUrl());
                dismiss();
            }
        });
    }

    /**
     * 检查权限并安装更新。
     */
    private void checkPermissionAndInstall(boolean sdCardPermission) {
        // From SDK 30 (per SdkCompat) no storage permission is checked. The notification
        // permission is checked only when the argument is true and SDK 33 is supported, so the
        // code-101 callback passes false and goes straight on. Below SDK 30,
        // WRITE_EXTERNAL_STORAGE is checked under code 100. A false result from checkPermissions,
        // or from hasAllPermissions when the context cannot request, ends this call.
        if (SdkCompat.isSdk30Available()) {
            //Android 13及以上需要请求通知权限，用于下载服务通知栏显示
            if (sdCardPermission && SdkCompat.isSdk33Supported()) {
                if (context instanceof PermissionRequester) {
                    if (!((PermissionRequester) context).checkPermissions(101, Manifest.permission.POST_NOTIFICATIONS)) return;
                } else if (!PermissionUtils.hasAllPermissions(context, Manifest.permission.POST_NOTIFICATIONS)) return;
            }
        } else {
            if (context instanceof PermissionRequester) {
                if (!((PermissionRequester) context).checkPermissions(100, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
            } else if (!PermissionUtils.hasAllPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
        }
        // Closing first also removes permissionListener before the download or install flow
        // begins.
        dismiss();
        UpdateManager.getInstance().downloadOrInstall(context, updateInfo);
    }

    @Override
    public void combineViewEnabled(boolean isEnable, View btn, TextView... editViews) {
        ViewUtils.bindEnableOnInput(this,isEnable,btn,editViews);
    }

    @Override
    public void dismiss() {
        // Pairs with show, so the activity stops routing permission results to a closed dialog.
        super.dismiss();
        //不要重复addPermissionsResultCallback
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).removePermissionsResultCallback(permissionListener);
        }
    }

    @Override
    public void setViewSelected(boolean selected, View iv) {
        ViewUtils.setSelectedIfChanged(this,selected,iv);
    }

    @Override
    public void setViewShow(boolean isShow, View iv) {
        ViewUtils.setViewVisible(this,isShow,iv);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this,view,visibility);
    }

    @Override
    public void show() {
        // Added only for BaseActivity contexts; other contexts never receive permission results
        // here.
        super.show();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addPermissionsResultCallback(permissionListener);
        }
    }
}
