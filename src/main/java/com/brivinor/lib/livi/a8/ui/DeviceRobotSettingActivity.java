/*
 * Settings screen for a robot vacuum. Once the device is ready it fills a four-column grid with
 * menu entries, each tagged with an integer kind, and routes taps through menuItemListener to
 * sub-screens or direct actions. Some entries appear only for non-shared devices, or depend on
 * config provider flags and resource booleans. For non-shared devices an upgrade listener
 * registered with DeviceManager drives a red dot on the firmware cell; onDestroy removes the
 * listener. The remove button confirms and then deletes the device or the received share. Either
 * removal, or certain child-screen results, finishes this screen with the same negative result
 * code.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.ty.device.ui.DeviceFirmwareUpdateActivity;

import app.device3.DeviceActivity;
import app.adapter.RecyclerListAdapter;
import app.api.DeviceControlFacade;
import app.api.ShareDeviceApiHelper;
import app.api.WebUrlApi;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.dialog.MessageDialog2;
import manual.ManualLauncher;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.log.Logger2;
import app.bean.KeyValueBean;
import app.bean.ValueHolder;
import plugin.registry.LauncherStores;
import app.resources.AppIntIds;
import app.resources.BoolResources;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.upgrade.NameValuePair;
import app.upgrade.UpgradeHelper;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeListener;
import app.device.DeviceUtils;

import java.util.List;

public class DeviceRobotSettingActivity extends DeviceActivity {
    private SettingAdapter adapter;

    /**
     * Called by SettingAdapter with the tapped cell's ValueHolder. The online check reads the
     * selected device from DeviceManager on every tap and silently ignores the tap when none is
     * selected, while the share checks below use the inherited deviceBean.
     */
    private Consumer<ValueHolder> menuItemListener = new Consumer<ValueHolder>() {
        @Override
        public void accept(ValueHolder item) {
            DeviceBean2 selectedDevice = DeviceManager.getInstance().getSelectedDevice();
            if (selectedDevice == null) return;

            if (!selectedDevice.isOnline()) {
                int kind = item.getKind();
                // Kinds 1, 3, 4, 6, 7 and 13 need a live robot and are blocked offline. Kinds 2,
                // 5, 8, 9, 10, 11 and 12 still open, so tapping maintenance (9) on an offline
                // robot works.
                if (kind == 1 ||
                        kind == 13 ||
                        kind == 3 ||
                        kind == 4 ||
                        kind == 6 ||
                        kind == 7) {
                    // 设备离线时这些功能不可用
                    toasts(ResourceIds2.device_offline);
                    return;
                }
            }

            switch (item.getKind()) {
                case 1:// 扫地机设置
                    toActivity(DeviceVacuumSettingActivity.class);
                    break;
                case 3:// 地图列表
                    // Request code 1 ties this screen to the result relay in onActivityResult, so
                    // a -4/-5/-6 result from it also closes this screen.
                    toActivity(1, DeviceMapListActivity.class);
                    break;
                case 4:// 语音设置
                    toActivity(DeviceVoiceSettingActivity.class);
                    break;
                case 5:// 定时清扫
                    toActivity(DeviceSchedulesListActivity.class);
                    break;
                case 6:
                    toActivity(1, DeviceRobotPinToActivity.class);
                    break;
                case 7: // 遥控操作
                    toActivity(1, DeviceRemoteControlActivity.class);
                    break;
                case 8: // 清扫记录
                    toActivity(1, DeviceCleanRecordActivity.class);
                    break;
                case 9: // 设备保养
                    toActivity(DeviceMaintenanceActivity.class);
                    break;
                case 10:// 固件升级
                    // buildMenu already leaves out kind 10 for shared devices; this check enforces
                    // the same rule at tap time.
                    if (deviceBean.isShare()) {
                        toasts(ResourceIds2.share_device_no_permission);
                    } else {
                        // Request code 2 makes onActivityResult recompute the red dot when the
                        // firmware screen returns.
                        toActivity(2, DeviceFirmwareUpdateActivity.class);
                    }
                    break;
                case 11:// 联系客服
                    toActivity(DeviceCustomerServiceActivity.class);
                    break;
                case 12:// 设备说明书
                    ManualLauncher.launch(getBaseThis(), WebUrlApi.getWebUrlApi().getA8UserManual(deviceBean), getString(ResourceIds2.user_manual));
                    break;
                case 13: // 一键寻机
                    findAndControlRobot();
                    break;
                case 2:
                    // Kind 2 is only added when the device is not shared and the launcher is
                    // non-null, so getLauncher() is non-null here as long as that stays true.
                    LauncherStores.get().getLauncher().launch(getContext(),deviceBean.getDevId());
                    break;
            }
        }
    };
    private ThrottledClickListener viewClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // Only the remove button uses this listener; shared devices drop the received share,
            // and other devices are removed outright.
            if (view.getId() == ViewIds.btn_remove) {
                if (deviceBean.isShare()) {
                    showRemoveShareDialog();
                } else {
                    showRemoveDeviceDialog();
                }
            }
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.activity_robot_setting;
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.robot_setting_title);
        RecyclerView listView = (RecyclerView) findViewById(ViewIds.rv_settings);
        GridLayoutManager lm = new GridLayoutManager(this, 4);
        listView.setLayoutManager(lm);
        adapter = new SettingAdapter(this, menuItemListener);
        buildMenu();
        listView.setAdapter(adapter);
        findViewById(ViewIds.btn_remove).setOnClickListener(viewClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Results -4, -5 and -6 from screens started with request code 1 are passed up
            // unchanged and this screen closes. -4 is also what a successful removal here sets, so
            // the caller sees one code either way.
            if(resultCode==-4||resultCode==-5||resultCode==-6) {
                setResult(resultCode);
                finish();
            }
        } else if (requestCode == 2) {
            updateFirmwareTip();
        }
    }

    /**
     * Always hides the progress dialog. Only a true result shows the toast, sets -4 and finishes;
     * otherwise the screen stays open.
     */
    private void onRemoveDeviceResult(int ret, String tips, Boolean b) {
        hideProgressDialog();

        if (b) {
            toastl(ResourceIds2.remove_success);

            setResult(-4);
            finish();
        }
    }

    /**
     * Insertion order is the grid order. For example, take a shared device where isSupported() and
     * hasMapFeature() are both true and both resource flags are false: kinds 1, 4, 5, 7, 8, 9 and
     * 13 are added, seven cells filling one full row and three cells of a second.
     */
    private void buildMenu() {
        adapter.add(new ValueHolder(AppIntIds.ic_vacuum_settings, getString(ResourceIds2.vacuum_settings), 1));
        if (!deviceBean.isShare() && LauncherStores.get().getLauncher() != null) {
            adapter.add(new ValueHolder(AppIntIds.ic_launcher_entry, getString(ResourceIds2.launcher_entry), 2));
        }
        if (!CleanConfigProvider.getInstance().isSupported()) {
            adapter.add(new ValueHolder(AppIntIds.ic_map_list, getString(ResourceIds2.map_list), 3));
        }
        adapter.add(new ValueHolder(AppIntIds.ic_voice_settings, getString(ResourceIds2.voice_settings), 4));
        adapter.add(new ValueHolder(AppIntIds.ic_schedules, getString(ResourceIds2.schedules), 5));
        if (!CleanConfigProvider.getInstance().hasMapFeature()) {
            adapter.add(new ValueHolder(AppIntIds.ic_robot_pin_to, getString(ResourceIds2.robot_pin_to), 6));
        }
        adapter.add(new ValueHolder(AppIntIds.ic_remote_control, getString(ResourceIds2.remote_control), 7));
        adapter.add(new ValueHolder(AppIntIds.ic_clean_record, getString(ResourceIds2.clean_record), 8));// 清扫记录
        adapter.add(new ValueHolder(AppIntIds.ic_maintenance, getString(ResourceIds2.maintenance), 9));// 设备保养
        if (!deviceBean.isShare()) {
            adapter.add(new ValueHolder(AppIntIds.ic_firmware_update, getString(ResourceIds2.firmware_update), 10));
        }
        if (getResources().getBoolean(BoolResources.show_customer_service)) {
            adapter.add(new ValueHolder(AppIntIds.ic_customer_service, getString(ResourceIds2.customer_service), 11));
        }
        // The manual cell needs both the resource flag and a non-null URL; the same
        // getA8UserManual call supplies the URL when kind 12 is tapped.
        if (
                getResources().getBoolean(BoolResources.show_user_manual) &&
                        WebUrlApi.getWebUrlApi().getA8UserManual(deviceBean) != null
        ) {
            adapter.add(new ValueHolder(AppIntIds.ic_user_manual, getString(ResourceIds2.user_manual), 12));
        }

        adapter.add(new ValueHolder(AppIntIds.ic_find_robot, getString(ResourceIds2.find_robot), 13));

        // Only non-shared devices listen for upgrade tasks, which matches the firmware cell
        // existing only for them.
        if (!deviceBean.isShare()) {
            registerTaskListener();
        }

    }

    /**
     * Fire-and-forget: the find command's outcome only reaches controlCallback, which logs it and
     * shows nothing to the user.
     */
    private void findAndControlRobot() {
        sendDeviceControl(DeviceUtils.getRobotApi().findRobot());
    }

    private void sendDeviceControl(KeyValueBean serviceBroker) {
        DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(serviceBroker, controlCallback);
    }

    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int resultCode_, String tips, Boolean b) {
            Logger2.logObjects("controlCallback code:", resultCode_, ", tips:", tips, ", b:", b);
        }
    };

    /**
     * onSuccess recomputes the red dot from DeviceManager. The other callbacks pass their
     * arguments, with this listener, on to UpgradeHelper.
     */
    private UpgradeListener taskListener = new UpgradeListener() {
        @Override
        public void onUpdate(int arg1, String arg2, NameValuePair arg3) {
            UpgradeHelper.reportUpdate(this, arg1, arg2, arg3);
        }

        @Override
        public void onFailure(int arg1, String arg2, String arg3) {
            UpgradeHelper.reportFailure(this, arg1, arg2, arg3);
        }

        @Override
        public void onProgress(int arg1, int arg2) {
            UpgradeHelper.reportProgress(this, arg1, arg2);
        }

        @Override
        public void onSuccess(int arg1) {
            updateFirmwareTip();
        }

        @Override
        public void onTimeout(int arg1) {
            UpgradeHelper.reportSuccess(this, arg1);
        }

    };

    private void registerTaskListener() {
        // Computing the dot before subscribing shows tasks already pending, without waiting for
        // the first event.
        updateFirmwareTip();
        DeviceManager.getInstance().addListener(taskListener);
    }

    /**
     * The removal action is attached to the negative button; the positive button gets no handler.
     */
    private void showRemoveShareDialog() {
        new MessageDialog2(getContext())
                .setTitleRes(ResourceIds2.remove_share_title)
                .setMessage(getString(ResourceIds2.remove_share_message, deviceBean.getName()))
                .setPositiveButton(null, null)
                .setNegativeButton(null, view -> onShareRemoveConfirmed(view))
                .show();
    }

    private void showRemoveDeviceDialog() {
        new MessageDialog2(getContext())
                .setTitleRes(ResourceIds2.remove_device_title)
                .setMessage(getString(ResourceIds2.remove_device_message, deviceBean.getName()))
                .setPositiveButton(null, null)
                .setNegativeButton(null, view -> onRemoveDeviceConfirmed(view))
                .show();
    }

    /**
     * Only the first task of type 9 decides the dot: it shows when that task's status is non-zero.
     * For example, [type 3 status 1, type 9 status 0, type 9 status 2] gives false, because the
     * loop stops at the first type 9. A null list or a list without type 9 also gives false.
     */
    private void updateFirmwareTip() {
        List<UpgradeInfo> upgrades = DeviceManager.getInstance().getPendingCommands();
        if (upgrades != null) {
            boolean hasTask = false;
            // 取第一个类型为 9 的任务，状态非 0 时显示提示
            for (UpgradeInfo task : upgrades) {
                if (task.getType() == 9) {
                    hasTask = task.getUpgradeStatus() != 0;
                    break;
                }
            }
            adapter.setUpdateAvailable(hasTask);
        } else {
            adapter.setUpdateAvailable(false);
        }
    }

    /**
     * Same flow as onRemoveDeviceResult: hide progress, and only on success toast, set -4 and
     * finish.
     */
    private void onShareRemoveResult(int ret, String tips, Boolean b) {
        hideProgressDialog();

        if (b) {
            toastl(ResourceIds2.remove_success);

            setResult(-4);
            finish();
        }
    }

    private void onShareRemoveConfirmed(View view) {
        removeReceivedShare();
    }

    private void onRemoveDeviceConfirmed(View view) {
        removeDevice();
    }

    private void removeDevice() {
        // showProgressDialogDo wraps the request, and the callback hides the dialog again whatever
        // the outcome.
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).removeDevice(
                (ResultCallback<Boolean>) (ret, tips, b) -> onRemoveDeviceResult(ret, tips, b)));
    }

    private void removeReceivedShare() {
        // Removes the share this account received for deviceBean's id, rather than deleting the
        // device itself.
        showProgressDialogDo(ShareDeviceApiHelper.withLifecycle(this).removeReceivedDevShare(deviceBean.getDevId(),
                (ResultCallback<Boolean>) (ret, tips, b) -> onShareRemoveResult(ret, tips, b)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps DeviceManager from calling updateFirmwareTip on the adapter of a
        // destroyed screen.
        DeviceManager.getInstance().removeListener(taskListener);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    /**
     * Shows one grid cell per ValueHolder. A single click listener, shared by all cells, maps the
     * tapped view back to its item through a position tag written in bind.
     */
    private class SettingAdapter extends RecyclerListAdapter<ValueHolder> {
        private Consumer<ValueHolder> menuSelectListener;
        private boolean updateAvailable;
        private ThrottledClickListener viewClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The tag is rewritten on every bind, so a recycled view reports its current
                // position rather than the one it was created for.
                int position = (int) view.getTag(ViewIds.tag_position);
                menuSelectListener.accept(getItemAt(position));
            }
        };

        public SettingAdapter(Context context, Consumer<ValueHolder> listener) {
            super(context);
            menuSelectListener = listener;
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return LegacyResourceIds.item_robot_setting;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ItemHolder(view);
        }

        public void setUpdateAvailable(boolean b) {
            this.updateAvailable = b;
            // Redraws every cell, because the dot's cell is found only during bind.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).bind(position);
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;
            View redDotView;

            public ItemHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(ViewIds.iv_icon);
                titleView = itemView.findViewById(ViewIds.tv_title);
                redDotView = itemView.findViewById(ViewIds.v_update_dot);

                // Every holder shares the adapter's single listener instance; the position tag
                // tells cells apart.
                itemView.setOnClickListener(viewClickListener);
            }

            void bind(int position) {
                itemView.setTag(ViewIds.tag_position, position);
                ValueHolder item = getItemAt(position);
                iconView.setImageResource(item.getId());
                titleView.setText(item.getLabel());
                // The red dot appears only on the firmware cell (kind 10), and only while
                // updateAvailable is true.
                setViewShow(item.getKind() == 10 && updateAvailable, redDotView);
            }
        }
    }
}
