/*
 * Drives the robot control screen. It loads the device passed in the intent, preferring the copy
 * DeviceManager holds, then creates a shared RobotState and a RobotPresenter that pushes display
 * updates back through the robotView callback. The user switches between cleaning modes 0 to 3
 * through a list dialog. The mode and its sub-state in RobotState decide the MapView type, which
 * tips and buttons show, and whether a running task must first be stopped after a confirmation.
 * Map data arrives through DataObserver fields registered with DeviceManager; updateMap merges it
 * into the MapParams selections and redraws. Touches on the map come back through
 * mapTouchListener.
 */
package com.brivinor.lib.livi.device.ui.robot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.livi.device.api.CleanConfig;
import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.brivinor.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.brivinor.lib.livi.a8.ui.DeviceMapListActivity;
import com.brivinor.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.map.helper.MapResources;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.api.DeviceControlFacade;
import app.api.LifeTask;
import app.api.RobotApiHelper;
import app.bean.CleanMethod;
import app.bean.LabeledValue;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.Result2;
import app.bean.WarningBean;
import app.ui.ThrottledClickListener;
import app.ui2.DrawableCache;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import app.ui2.ViewUtils;
import app.device.DeviceUtils;
import app.device.RobotMode;
import app.device.RobotUnit;
import app.dialog.FirmwareUpdateDialog;
import app.dialog.ListDialog;
import app.dialog.MessageDialog;
import app.dialog.MessageDialog2;
import app.dialog.ProgressDialogHelper;
import app.util.DimenUtil;
import app.log.Logger2;
import app.session3.DeviceManager;
import app.codec.MapDrawProvider;
import app.codec.Writer2;
import app.codec.WriterUtils;
import app.dialogs.ZoneMapDialog;
import app.device2.DeviceBean2;
import observer.DataObserver;
import app.resources.AppIntIds;
import app.resources.AppIntegerIds;
import app.res3.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.router2.Module;
import app.session.TokenStore;
import app.text.TextFitter;
import app.audio.TimerTaskManager;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.toast.ToasterProvider;
import app.upgrade.UpgradeInfo;
import app.parcel.VersionCompare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Besides the robot screen logic, it satisfies the BaseActivity and PermissionRequester contracts
 * by forwarding each hook to a helper class.
 */
public class DeviceRobotActivity extends BaseActivity implements PermissionRequester {

    /**
     * Created on the first showMapEdit call and reused after that, so its state survives between
     * openings.
     */
    private ZoneMapDialog mapEditDialog;
    private View rlWarn;
    private TextView tvWarnTitle;
    private TextView tvWarnContent;
    /**
     * Last width measured for tvZone; checkBtnWidth compares against it so that an unchanged width
     * does no work.
     */
    private int centerBtnWidth;
    /**
     * Width left for each side button, used by TextFitter when the clean and charge labels are
     * wrapped.
     */
    private int btnWidth;
    /**
     * Set through mapTouchListener.setEnabled; while it is true, onBackPressed ignores the back
     * key.
     */
    private boolean mOperation;
    private View btnCloseSaveMap;
    private View dotNewMap;
    private View flCleanMode;
    private ImageView ivAddLocation;
    private ImageView ivMapEdit;
    private View ivNoDataLogo;
    private ImageView ivSpray;
    private ImageView ivSuction;
    private ImageView ivSuctionFill;
    private ImageView ivYShape;
    private View llLeftBtns;
    private View llNoData;
    private View llRightBtns;
    private View pbNoData;
    private View tvAddLocationTips;
    private TextView tvChargeGo;
    private TextView tvClean;
    private TextView tvCleanArea;
    private TextView tvCleanCount;
    private TextView tvCleanCountTips;
    private TextView tvCleanTime;
    private TextView tvNoDataInfo;
    private TextView tvPower;
    private TextView tvStatus;
    private TextView tvTips;
    private TextView tvYShape;
    private TextView tvZone;
    private View waitView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_device_robot;
    }

    /**
     * State shared with the presenter, which reads it through robotView.getRobotState, while this
     * activity writes mode, step and pause fields into it.
     */
    private RobotState data;
    private RobotPresenter presenter;

    @Override
    public void initView() {
        // Stores a fixed firmware version string in DeviceManager each time the view is
        // initialised, before the device is read.
        DeviceManager.getInstance().setFirmwareVersion("0.5.2");
        setLightModeWithStatusBar(getResources().getColor(ResourceIds.white));
        // A missing device extra closes the page, and the return skips all view setup, so
        // presenter stays null on this path.
        DeviceBean2 deviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
        if (deviceBean == null) {
            Logger2.logMessage("deviceBean == null");
            finish();
            return;
        }
        // The stored copy replaces the intent copy when DeviceManager knows the device id;
        // otherwise the parcelled bean is used as is.
        DeviceBean2 storedBean = DeviceManager.getInstance().getDeviceById(deviceBean.getDevId());
        if (storedBean != null)
            deviceBean = storedBean;

        Logger2.logObjects("deviceBean:",deviceBean);
        data = new RobotState();
        // The presenter gets robotView so it can call back into this activity for every display
        // update.
        presenter = new RobotPresenter(this, robotView);
        presenter.setDevice(deviceBean);
        // Selects the clean configuration for this product before anything reads getCurrentMode,
        // as showRoomInfo does.
        CleanConfigProvider.getInstance().applyModule(deviceBean.getProductId());

        MapView mapView = findViewById(ViewIds.map_view);
        data.mapView = mapView;
        // Temporary map type; updateMapType(1) a few lines below replaces it with the type for
        // mode 1.
        mapView.setMapType(0);
        llNoData = findViewById(ViewIds.ll_no_data);
        ivNoDataLogo = findViewById(ViewIds.iv_no_data_logo);
        pbNoData = findViewById(ViewIds.pb_no_data);
        tvNoDataInfo = findViewById(ViewIds.tv_no_data_info);
        waitView = findViewById(ViewIds.wait_view);
        ivMapEdit = findViewById(ViewIds.iv_map_edit);
        tvStatus = findViewById(ViewIds.tv_status);
        tvCleanTime = findViewById(ViewIds.tv_clean_time);
        tvCleanArea = findViewById(ViewIds.tv_clean_area);
        tvPower = findViewById(ViewIds.tv_power);
        tvClean = findViewById(ViewIds.tv_clean);
        tvChargeGo = findViewById(ViewIds.tv_charge_go);
        tvZone = findViewById(ViewIds.tv_zone);
        llLeftBtns = findViewById(ViewIds.ll_left_btns);
        llRightBtns = findViewById(ViewIds.ll_right_btns);
        dotNewMap = findViewById(ViewIds.dot_new_map);
        flCleanMode = findViewById(ViewIds.fl_clean_mode);
        ivSuctionFill = findViewById(ViewIds.iv_suction_fill);
        ivSuction = findViewById(ViewIds.iv_suction);
        ivSpray = findViewById(ViewIds.iv_spray);
        ivYShape = findViewById(ViewIds.iv_y_shape);
        tvYShape = findViewById(ViewIds.tv_y_shape);
        ivAddLocation = findViewById(ViewIds.iv_add_location);
        tvAddLocationTips = findViewById(ViewIds.tv_add_location_tips);
        tvCleanCount = findViewById(ViewIds.tv_clean_count);
        tvCleanCountTips = findViewById(ViewIds.tv_clean_count_tips);
        tvTips = findViewById(ViewIds.tv_tips);
        rlWarn = findViewById(ViewIds.rl_warn);
        tvWarnTitle = findViewById(ViewIds.tv_warn_title);
        tvWarnContent = findViewById(ViewIds.tv_warn_content);
        btnCloseSaveMap = findViewById(ViewIds.btn_close_save_map);

        mapView.setMapTouchListener(mapTouchListener);
        // One throttled listener serves every control: the settings button is passed by id, the
        // others as views.
        setViewsClickListener(onClickListener, this, ViewIds.btn_settings, tvClean, tvChargeGo,
                tvZone, ivYShape, flCleanMode, ivMapEdit, ivAddLocation, tvCleanCount, btnCloseSaveMap);

        // Starts in mode 1 with the wait view shown; resetProgress hides it once data.paused
        // becomes true after the first map arrives.
        updateMapType(1);
        setWait(true);

        // Uses 50dp as the centre width until layout runs; the global layout listener then passes
        // the real width on every layout pass.
        checkBtnWidth(DimenUtil.dp2px(50));
        tvZone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = tvZone.getWidth();
                checkBtnWidth(width);
            }
        });

        // With a recording configuration, the map edit and add location buttons get forbidden zone
        // and location zone icons and labels, matching the screens the click handler opens in that
        // case.
        if (CleanConfigProvider.getInstance().isRecording()) {
            ivMapEdit.setImageResource(AppIntIds.ic_forbidden_zone);
            ((TextView) findViewById(ViewIds.tv_map_edit)).setText(ResourceIds2.forbidden_zone);
            ivAddLocation.setImageResource(AppIntIds.ic_location_zone);
            ((TextView) findViewById(ViewIds.tv_add_location_tips)).setText(ResourceIds2.location_zone);
        }
    }

    /**
     * Splits the screen width minus the centre button between the two sides, minus a 33dp margin.
     * For example, with a 1080px screen, a 300px centre button and dp2px(33) returning 99,
     * btnWidth = (1080 - 300) / 2 - 99 = 291.
     */
    private void checkBtnWidth(int width) {
        if (width == centerBtnWidth) return;
        centerBtnWidth = width;
        int screenWidth = DimenUtil.getScreen(getApplicationContext()).getWidth();
        btnWidth = (screenWidth - centerBtnWidth) / 2 - DimenUtil.dp2px(33);//除掉左右边间距
        // Refreshes through the presenter only while the activity is started; otherwise the new
        // width is picked up by the next update.
        if (isStart()) {
            presenter.updateView();
        }
    }

    /**
     * Callback the presenter uses to drive the screen; every method runs against this activity's
     * views and the shared data.
     */
    private RobotCallback robotView = new RobotCallback() {

        @Override
        public void showError(String msg) {
            // Any presenter error is logged and closes the page.
            Logger2.logErrorMessage(msg);
            finish();
        }

        @Override
        public void showMapInfo(UpgradeInfo upgradeInfo) {
            int status = upgradeInfo.getUpgradeStatus();
            int type = upgradeInfo.getUpgradeType();
            // Shows the firmware dialog when status is 2, or status is 1 with type 0 or 2; status
            // 1 with type 1, for example, goes straight to skipUpgrade.
            if (status == 2 || (status == 1 && (type == 0 || type == 2))) {
                DeviceBean2 deviceBean = DeviceRobotActivity.this.presenter.getDevice();
                // Without a device, neither startUpgrade nor skipUpgrade is called.
                if (deviceBean == null) return;
                new FirmwareUpdateDialog(getContext(),
                        upgradeInfo,
                        deviceBean,
                        new FirmwareUpdateDialog.UpdateCallback() {
                            @Override
                            public void onRetryUpdate() {
                                finish();
                            }

                            @Override
                            public void onUpdateFinished() {
                                toasts(ResourceIds2.update_success_please_restart_device);
                            }

                            @Override
                            public void onDismissRequested(boolean currentVersionSupportsMotor) {
                                // On dismissal, the flag from the dialog decides whether the
                                // presenter starts the upgrade or skips it.
                                if (currentVersionSupportsMotor) {
                                    presenter.startUpgrade();
                                } else {
                                    presenter.skipUpgrade();
                                }
                            }
                        }).show();
            } else {
                DeviceRobotActivity.this.presenter.skipUpgrade();
            }
        }

        @Override
        public void showProgress() {
            // Re-applies the current mode and its sub-state to the map and controls.
            updateMapType();
        }

        @Override
        public void showDeviceStatus(String tips, int iconRes, int tipsTextColor) {
            tvChargeGo.setText(tips);
            // Wraps the label to btnWidth so it fits the side column computed in checkBtnWidth.
            TextFitter.getInstance().wrapText(tvChargeGo, btnWidth);
            tvChargeGo.setTextColor(tipsTextColor);
            Drawable status = DrawableCache.getInstance().getDrawable2(getContext(), iconRes, tipsTextColor);
            tvChargeGo.setCompoundDrawablesWithIntrinsicBounds(status, null, null, null);
        }

        @Override
        public void resetProgress() {
            // Logs the full call stack on every call to trace where refreshes come from.
            Logger2.logMessage("updateOther" + Arrays.toString(Thread.currentThread().getStackTrace()));
            // Order matters: setWait sets waitView visibility before checkNoData reads it to
            // decide whether the no-data panel shows.
            tvCleanCount.setText("×" + data.step);
            setWait(!data.paused);
            checkNoData();
        }

        @Override
        public void setProgress(int progress, int area) {
            tvCleanTime.setText(progress + getString(ResourceIds2.clean_time_unit));
            tvCleanArea.setText(RobotUnit.getCurrent().formatValue(area));
        }

        @Override
        public void setModeIndex(int chargeLevel) {
            // A zero battery level triggers extra logging of the call stack and the robot info.
            if (chargeLevel == 0) {
                Logger2.logObjects("batteryInfo == 0 , ", Arrays.toString(Thread.currentThread().getStackTrace()));
                Logger2.logObjects(RobotApiHelper.getRobotApi().getRobotInfo(presenter.getDevice()));
            }
            tvPower.setText(chargeLevel + "%");
            // The threshold is inclusive: 15% shows the low battery colour and tinted icon, 16%
            // the normal ones.
            if (chargeLevel <= 15) {
                tvPower.setTextColor(getResources().getColor(ResourceIds.low_battery));
                Drawable drawable = DrawableCache.getInstance().getTintedDrawable(getContext(), AppIntIds.ic_battery, ResourceIds.low_battery);
                tvPower.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                tvPower.setTextColor(getResources().getColor(ResourceIds.power_normal));
                tvPower.setCompoundDrawablesWithIntrinsicBounds(AppIntIds.ic_battery, 0, 0, 0);
            }
        }

        @Override
        public void showCleanStatus(String clean, int modeIcon, int modeTextColor) {
            tvClean.setText(clean);
            TextFitter.getInstance().wrapText(tvClean, btnWidth);
            tvClean.setTextColor(modeTextColor);
            Drawable status = DrawableCache.getInstance().getDrawable2(getContext(), modeIcon, modeTextColor);
            tvClean.setCompoundDrawablesWithIntrinsicBounds(status, null, null, null);
        }

        @Override
        public void showWarning(String tips) {
            tvStatus.setText(tips);
        }

        @Override
        public void showMessage(String msg) {
            setTitleTxt(msg);
        }

        @Override
        public void setPaused(boolean paused) {
            // The dot over the new map button follows the paused flag passed by the presenter.
            setViewShow(paused, dotNewMap);
        }

        @Override
        public void showTimerList(List<WarningBean> warn) {
            // A null or empty list hides the warning panel; otherwise only the first warning is
            // shown.
            if (warn == null || warn.size() == 0) {
                setViewShow(false, rlWarn);
            } else {
                setViewShow(true, rlWarn);
                WarningBean warnBean = warn.get(0);
                tvWarnTitle.setText(warnBean.getTitle());
                tvWarnContent.setText(warnBean.getContent());
            }
        }

        @Override
        public void setSwitches(boolean touchy, boolean showQuiet) {
            // touchy controls visibility of both views; showQuiet picks the on or off image. When
            // the configuration is inactive, a separate off image is used and the label text is
            // left unchanged.
            setViewShow(touchy, ivYShape, tvYShape);
            if (touchy) {
                if (CleanConfigProvider.getInstance().isActive()) {
                    ivYShape.setImageResource(showQuiet ? AppIntIds.ic_y_shape_on : AppIntIds.ic_y_shape_off);
                    tvYShape.setText(showQuiet ? ResourceIds2.y_shape_on : ResourceIds2.y_shape_off);
                } else {
                    ivYShape.setImageResource(showQuiet ? AppIntIds.ic_y_shape_on : AppIntIds.ic_y_shape_off_inactive);
                }
            }
        }

        @Override
        public void showRoomInfo(CleanMethod saveBean, boolean mopMode) {
            // A null bean leaves the icons as they are.
            if (saveBean == null) return;
            int suction = saveBean.getSuction();
            int spray = saveBean.getSpray();
            // 配置值为 2 时只显示吸力图标
            if (getResources().getInteger(AppIntegerIds.mop_spray_support) == 2) {
                mopMode = false;
            }
            // Clamps both levels into the step tables of the current mode. For example, with spray
            // steps {0, 1, 2, 3}, a spray of 5 becomes min(5, 3) = 3 and then max(3, 0) = 3.
            CleanConfig.ModeInfo state = CleanConfigProvider.getInstance().getCurrentMode();
            int[] sprayMap = state.getShortSteps();
            spray = Math.max(Math.min(spray, sprayMap[sprayMap.length - 1]), sprayMap[0]);// 超出范围时取两端的值
            int[] suctionMap = state.getFullSteps();
            suction = Math.max(Math.min(suction, suctionMap[suctionMap.length - 1]), suctionMap[0]);// 超出范围时取两端的值

            // Mopping with spray above 1 caps suction at the step at getEndMode; every other case
            // raises suction to at least the step at getStartMode.
            if (mopMode && spray > 1) {
                suction = Math.min(suction, suctionMap[state.getEndMode()]);
            } else {
                suction = Math.max(suction, suctionMap[state.getStartMode()]);
            }

            // Mop mode shows separate suction and spray icons; otherwise a single filled suction
            // icon replaces both.
            setViewShow(mopMode, ivSuction, ivSpray);
            setViewShow(!mopMode, ivSuctionFill);
            if (mopMode) {
                ivSuction.setImageResource(MapResources.getMainLevelRes(suction));
                ivSpray.setImageResource(MapResources.getIconLevelRes(spray));
            } else {
                ivSuctionFill.setImageResource(MapResources.getLevelTitleRes(suction));
            }
        }

        @Override
        public RobotState getRobotState() {
            return data;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceManager.getInstance().isConnected()) {
            Logger2.logObjects("程序可能崩溃了，关闭清扫页返回首页重新获取家庭信息", this);
            finish();
            return;
        }
        // A controlled device id still set closes the page. Only a null id goes on to the device
        // check and to registering anyoneMapObserver.
        if (DeviceManager.getInstance().getControlledDeviceId() != null)
            finish();
        else {
            // Guards against the null presenter that initView leaves when it finishes early for a
            // missing device.
            if (presenter == null) return;
            // A null or false result shows a non-cancelable dialog titled with the error, whose
            // negative button closes the page; a true result does nothing here.
            presenter.start((code, erorr, value) -> {
                if (value == null || !value) {
                    new MessageDialog2(this)
                            .setTitle(erorr)
                            .setNegativeButton(null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeviceRobotActivity.this.finish();
                                }
                            })
                            .setCancelableFlag(false)
                            .show();
                }
            });
            // Registered for the whole activity lifetime, unlike the observers added in onStart;
            // onDestroy removes it.
            DeviceManager.getInstance().observeDevice(anyoneMapObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may never have been created, so it is checked before its destroy hook
        // runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        DeviceManager.getInstance().removeDeviceObserver(anyoneMapObserver);
    }

    /**
     * Dispatches every control click by view id after the throttling done by
     * ThrottledClickListener.
     */
    class SuckyClickListener extends ThrottledClickListener {

        @Override
        public void onThrottledClick(View v) {
            DeviceBean2 deviceBean = DeviceManager.getInstance().getSelectedDevice();
            int vid = v.getId();
            // Every control except settings is ignored unless data.paused is true, the selected
            // device exists and is online, and data.mopping is false.
            if (vid != ViewIds.btn_settings && (!data.paused || deviceBean == null || !deviceBean.isOnline() || data.mopping))
                return;
            if (vid == ViewIds.btn_settings) {
                // Request code 1 is shared by all screens opened from here; onActivityResult
                // handles only that code.
                toActivity(1, DeviceRobotSettingActivity.class);
            } else if (vid == ViewIds.tv_clean) {
                presenter.onCleanClick();
            } else if (vid == ViewIds.tv_charge_go) {
                presenter.onModeButtonClick();
            } else if (vid == ViewIds.tv_zone) {
                showZoneSelectDialog();
            } else if (vid == ViewIds.iv_y_shape) {
                presenter.onCleanModeClick();
            } else if (vid == ViewIds.fl_clean_mode) {
                presenter.showStepSelectDialog();
            } else if (vid == ViewIds.iv_map_edit) {

                // In recording mode, this button opens the forbidden zone screen for the current
                // map id; without a current map nothing happens.
                if (CleanConfigProvider.getInstance().isRecording()) {
                    MapBean maplistBean = getCurMap();
                    if (maplistBean == null) return;
                    toActivity(1, DeviceForbiddenZoneActivity.class
                            , IntentBuilder.newBuilder().putMode(maplistBean.getId()).getBundle());
                } else {
                    showMapEdit();
                }
            } else if (vid == ViewIds.iv_add_location) {
                if (CleanConfigProvider.getInstance().isRecording()) {
                    MapBean maplistBean = getCurMap();
                    if (maplistBean == null) return;
                    // Passes the current repeat count along with the map id to the location zone
                    // screen.
                    toActivity(1, DeviceLocationZoneActivity.class
                            , IntentBuilder.newBuilder().putMode(maplistBean.getId()).putInt("count", data.step).getBundle());
                } else {
                    addLocation();
                }
            } else if (vid == ViewIds.tv_clean_count) {
                // The count button reacts only in mode 0 with timerCount 1, or mode 2 with
                // timerCount 2.
                if (data.modeIndex == 0 && data.timerCount == 1
                        || data.modeIndex == 2 && data.timerCount == 2) {
                    presenter.onCleanCountClick();
                }
            } else if (vid == ViewIds.btn_close_save_map) {
                closeSaveMap();
            }
        }
    }
    private void closeSaveMap(){
        // Sends saveMap(false) to the robot; only a true result refreshes the timer tasks, while
        // any other outcome is just logged.
        DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(DeviceUtils.getRobotApi().saveMap(false),((code, error, value) -> {
            Logger2.logMessage("closeSaveMap");
            if (value!=null&&value){
                TimerTaskManager.getInstance().refreshTasks();
            }
        }));
    }

    /**
     * Reads the map currently held by the MapView parameters; callers must handle null when none
     * has been set.
     */
    private MapBean getCurMap() {
        return data.mapView.getMapParms().getCurMap();
    }

    /**
     * Does nothing when mode 1 is already active. When the configuration reports done and the
     * robot is in the pinto state, a pinto stop dialog comes first. Robot states select,
     * select_pause, paint and paint_pause need a stop confirmation; every other state switches
     * directly.
     */
    private void autoClean() {
        if (data.modeIndex == 1) return;
        if (CleanConfigProvider.getInstance().isDone() && DeviceUtils.getRobotApi().isPinToing(presenter.getDevice())) {
            // 显示取消pinto
            showStopPintoTips(1);
            return;
        }
        switch (data.robotDevice) {
            case select:
            case select_pause:
            case paint:
            case paint_pause:
                showStopTips(1);
                break;
            default:
                toAutoClean();
        }
    }

    /**
     * Needs a current map with a non-empty data array, otherwise toasts no_map. It switches
     * directly only from paint, paint_pause, stop or suspend; other states ask to stop first.
     */
    private void paintClean() {
        if (data.modeIndex == 2) return;
        MapBean map = getCurMap();
        if (map == null || map.getData() == null || map.getData().length == 0) {
            toasts(ResourceIds2.no_map);
            return;
        }
        if (CleanConfigProvider.getInstance().isDone() && DeviceUtils.getRobotApi().isPinToing(presenter.getDevice())) {
            // 显示取消pinto
            showStopPintoTips(2);
            return;
        }
        switch (data.robotDevice) {
            case paint:
            case paint_pause:
            case stop:
            case suspend:
                toPaintClean();
                break;
            default:
                showStopTips(2);
        }
    }

    /**
     * Switches directly from stop, select_pause, select or suspend; any other robot state asks to
     * stop first.
     */
    private void selectClean() {
        if (data.modeIndex == 0) return;
        if (CleanConfigProvider.getInstance().isDone() && DeviceUtils.getRobotApi().isPinToing(presenter.getDevice())) {
            // 显示取消pinto
            showStopPintoTips(0);
            return;
        }
        switch (data.robotDevice) {
            case stop:
            case select_pause:
            case select:
            case suspend:
                toSelectClean();
                break;
            default:
                showStopTips(0);
        }
    }

    /**
     * Needs map data like paintClean, but has no pinto dialog: it asks to stop only when the
     * device runs and is not in the pinto state.
     */
    private void partClean() {
        if (data.modeIndex == 3) return;
        MapBean map = getCurMap();
        if (map == null || map.getData() == null || map.getData().length == 0) {
            toasts(ResourceIds2.no_map);
            return;
        }
        DeviceBean2 deviceBean = presenter.getDevice();
        if (DeviceUtils.getRobotApi().deviceIsRuning(deviceBean, true) && !DeviceUtils.getRobotApi().isPinToing(deviceBean)) {
            showStopTips(3);
        } else {
            toPartClean();
        }
    }

    /**
     * Dims controls without disabling them; the click handler's own checks decide whether a tap
     * acts.
     */
    private void setViewsAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (presenter != null) {
            presenter.stopRobot();
        }
    }

    /**
     * Does nothing without a selected device. Firmware whose first version compares below 0.1.6
     * never shows the wait view and is marked paused at once; for example, 0.1.5 compares below
     * 0.1.6 and skips the wait.
     */
    private void setWait(boolean waitVisible) {
        DeviceBean2 deviceBean = DeviceManager.getInstance().getSelectedDevice();
        if (deviceBean == null) return;
        if (waitVisible) {
            String version = DeviceUtils.getRobotApi().getRobotInfo(deviceBean).getVersion1();
            if (VersionCompare.compareVersions(version, "0.1.6") < 0) {
                data.paused = true;
                waitVisible = false;
            }
        }
        if (waitVisible) {
            setViewShow(true, waitView);
        } else {
            setViewShow(false, waitView);
        }
        // Controls are full opacity only when not waiting, online and not mopping; otherwise they
        // drop to half opacity.
        boolean devicePartlyEnabled = !waitVisible && deviceBean.isOnline()
                && !data.mopping;
        setViewsAlpha(devicePartlyEnabled ? 1f : 0.5f, llLeftBtns, llRightBtns,
                tvZone, tvClean, tvChargeGo);
    }

    /**
     * Shows the no-data panel when the wait view is gone and the map is missing or invalid, or
     * when mode 0 is active on a map with id 1.
     */
    private void checkNoData() {
        MapBean curMap = getCurMap();
        boolean showNoData = waitView.getVisibility() == View.GONE && (curMap == null || curMap.isInvalid());
        boolean noDataForEdit = data.modeIndex == 0 && curMap != null && curMap.getId() == 1;
        showNoData = showNoData | noDataForEdit;
        setViewShow(showNoData, llNoData);
        if (showNoData) {
            DeviceBean2 deviceBean = presenter.getDevice();
            RobotMode workMode = DeviceUtils.getRobotApi().getWorkMode(deviceBean);
            boolean isWorking = DeviceUtils.getRobotApi().deviceIsRuning(deviceBean, false);
            // A running robot swaps the logo for a progress bar while the map is still missing.
            if (isWorking) {
                ivNoDataLogo.setVisibility(View.INVISIBLE);
                pbNoData.setVisibility(View.VISIBLE);
            } else {
                ivNoDataLogo.setVisibility(View.VISIBLE);
                pbNoData.setVisibility(View.GONE);
            }
            // The relocating message takes precedence over the working and idle messages.
            if (workMode == RobotMode.relocate || workMode == RobotMode.return_relocate || "relocate".equals(DeviceUtils.getRobotApi().getRobotInfo(deviceBean).getStatus())) {
                tvNoDataInfo.setText(ResourceIds2.recognizing_map_start_clean);
            } else {
                if (isWorking) {
                    tvNoDataInfo.setText(ResourceIds2.recognizing_map);
                } else {
                    if (noDataForEdit){
                        tvNoDataInfo.setText(ResourceIds2.areas_need_specified_in_maps);
                        setViewShow(false,data.mapView);
                    }else
                        tvNoDataInfo.setText(ResourceIds2.no_map);
                }
            }
        }
        // The map view is hidden only in the mode 0, map id 1 case.
        setViewShow(!noDataForEdit,data.mapView);
        // The close save map button appears only for a map with positive width and height but an
        // empty data array.
        if (curMap != null && curMap.getWidth() > 0 && curMap.getHeight() > 0 &&
                curMap.getData() != null && curMap.getData().length == 0) {
            setViewShow(true, btnCloseSaveMap);

        } else {
            setViewShow(false, btnCloseSaveMap);
        }
    }

    /**
     * Mode used on the previous updateMapType call; it starts at 1, so the first call in mode 1
     * leaves the zone label untouched.
     */
    private int oldMode = 1;

    /**
     * Sets both selectedMode and modeIndex before refreshing, so the two always match after a
     * programmatic mode change.
     */
    private void updateMapType(int mode) {
        data.selectedMode = mode;
        data.modeIndex = mode;
        updateMapType();
    }

    // mode: 0 选区, 1 自动, 2 指哪扫哪, 3 局部
    private void updateMapType() {
        // Maps modeIndex and timerCount to a MapView type. Mode 0 gives 5 when the state is 3,
        // else 3. Mode 3 gives 24. Mode 2 gives 25 or 8 for state 2 (recording or not), 9 for
        // state 3 and 10 otherwise. Any other mode gives 1.
        Logger2.logObjects("updateMapType data.mode:", data.modeIndex, ", data.state:", data.timerCount);
        int mode = data.modeIndex;
        int state = data.timerCount;
        // Forbidden zones are kept only in mode 2; switching to any other mode empties them.
        if (mode != 2) {
            data.mapView.getMapParms().getForbiddenZones().clear();
        }
        getCurMap();
        int mapMode;
        switch (mode) {
            case 0:
                if (state == 3)
                    mapMode = 5;
                else
                    mapMode = 3;
                break;
            case 3:
                mapMode = 24;
                break;
            case 2:
                if (state == 2) {
                    if (CleanConfigProvider.getInstance().isRecording()) {
                        mapMode = 25;
                    } else {
                        mapMode = 8;
                    }
                } else if (state == 3) {
                    mapMode = 9;
                } else {
                    mapMode = 10;
                }
                break;
            default:
                mapMode = 1;
        }
        // The zone label is rewritten only when the mode differs from the previous call.
        if (oldMode != mode) {
            showZoneByMode(mode);
        }
        if (mode == 2) {
            // In mode 2 with state 2, the tip counts forbidden zones when recording and location
            // zones otherwise; a count of zero clears the tip or asks for an area.
            if (state == 2) {
                setViewShow(true, tvTips);
                if (CleanConfigProvider.getInstance().isRecording()) {
                    int forbiddenCount = data.mapView.getMapParms().getForbiddenZones().size();
                    if (forbiddenCount <= 0) {
                        tvTips.setText(null);
                    } else {
                        tvTips.setText(getString(ResourceIds2.areas_selected,
                                forbiddenCount));
                    }
                } else {
                    int count = data.mapView.getMapParms().getLocations().size();
                    if (count <= 0) {
                        tvTips.setText(ResourceIds2.please_add_an_area);
                    } else {
                        tvTips.setText(getString(ResourceIds2.areas_selected,
                                count));
                    }
                }
                setViewShow(true, ivAddLocation, tvAddLocationTips);
            } else {
                setViewShow(false, tvTips, ivAddLocation, tvAddLocationTips);
            }
            setViewShow(true, tvCleanCount, tvCleanCountTips);
        } else if (mode == 0) {
            // Mode 0 with state 1 shows how many rooms are selected, or asks the user to tap one
            // when none are.
            if (state == 1) {
                setViewShow(true, tvTips);
                int csize = data.mapView.getMapParms().getSelectedRooms().size();
                if (csize > 0)
                    tvTips.setText(getString(ResourceIds2.area_selected, csize));
                else
                    tvTips.setText(ResourceIds2.please_click_select_an_area);
            } else {
                setViewShow(false, tvTips);
            }
            setViewShow(false, ivAddLocation, tvAddLocationTips);
            setViewShow(true, tvCleanCount, tvCleanCountTips);
        } else {
            setViewShow(false, tvTips, ivAddLocation, tvAddLocationTips);
            setViewShow(false, tvCleanCount, tvCleanCountTips);
        }
        data.mapView.setMapType(mapMode);
        // Entering, staying in or leaving mode 0 rebuilds the map drawing; other transitions only
        // invalidate.
        if (data.modeIndex == 0||oldMode==0)
            data.mapView.refreshMap();
        data.mapView.invalidate();
        oldMode = mode;
    }

    /**
     * Modes 0, 2 and 3 get their own label; mode 1 and any unknown value fall back to the auto
     * label.
     */
    private void showZoneByMode(int mode) {
        int textRes;
        if (mode == 0) {
            textRes = ResourceIds2.zone_select;
        } else if (mode == 2) {
            textRes = ResourceIds2.zone_paint;
        } else if (mode == 3) {
            textRes = ResourceIds2.zone_part;
        } else {
            textRes = ResourceIds2.zone_auto;
        }
        tvZone.setText(textRes);
    }

    /**
     * Adds a square location zone centred on the view and converts it into map coordinates. It
     * does nothing until a bitmap and non-zero map size exist, and it stops with a toast once 5
     * zones exist.
     */
    private void addZone() {
        MapView mapView = data.mapView;
        MapParams mapParams = mapView.getMapParms();
        if (mapParams.getBitmap() == null || mapParams.getMapWidth() == 0 || mapParams.getMapHeight() == 0) return;
        int zoneSize = mapParams.getLocations().size();
        if (zoneSize >= 5) {
            toasts(ResourceIds2.max_zones_reached);
            return;
        }
        // Reads the values as the android Matrix layout: indices 0 and 4 are the scales, 2 and 5
        // the translations.
        float[] scale = mapParams.getMatrixValues(false);
        float initTransX = scale[2];
        float initTransY = scale[5];
        float scaleX = scale[0];
        float scaleY = scale[4];

        float transX = mapView.getWidth() / 2;
        float transY = mapView.getHeight() / 2;
        // Shifts each new zone diagonally by one step per zone already present, relative to the
        // second; with no zones yet the shift is minus two steps.
        float offsetBetweenZones = (zoneSize - 2) * MapDrawProvider.TIMEOUT_MS;

        float showAreaLength = MapDrawProvider.MAX_SIZE;
        // Keeps the half side between 5 and 100 map pixels after scaling. For example, with scaleX
        // 2 the bounds are 10 and 200.
        float minAreaLength = 10.0F * scaleX / 2.0F;
        float maxAreaLength = 200.0F * scaleX / 2.0F;

        if (showAreaLength < minAreaLength)
            showAreaLength = minAreaLength;
        else if (showAreaLength > maxAreaLength)
            showAreaLength = maxAreaLength;

        // 屏幕坐标
        float left = ((transX - showAreaLength + offsetBetweenZones) - initTransX);
        float right = ((transX + showAreaLength + offsetBetweenZones) - initTransX);
        float top = ((transY - showAreaLength + offsetBetweenZones) - initTransY);
        float bottom = ((transY + showAreaLength + offsetBetweenZones) - initTransY);

        // 换算为地图坐标
        int mapLeft = mapParams.getMapLeft();
        int mapTop = mapParams.getMapTop();
        // Screen to map: subtract the view translation, divide by the scale, then add the map
        // origin.
        left = (left) / scaleX + mapLeft;
        top = (top) / scaleY + mapTop;
        right = (right) / scaleX + mapLeft;
        bottom = (bottom) / scaleY + mapTop;

        int dw = mapParams.getMapWidth();
        int dh = mapParams.getMapHeight();

        int minLeft = mapLeft;
        int minTop = mapTop;
        int maxRight = dw + mapLeft;
        int maxBottom = dh + mapTop;

        // Lets the zone extend up to 200 map units past each map edge.
        int border = 200;
        minLeft -= border;
        minTop -= border;
        maxRight += border;
        maxBottom += border;

        // Shifts the square back inside the bounds instead of shrinking it. For example, left -250
        // against minLeft -200 moves right by 50 and sets left to -200.
        if (left < minLeft) {// select area was to left
            right += minLeft - left;
            left = minLeft;
        }
        if (top < minTop) {
            bottom += minTop - top;
            top = minTop;
        }
        if (right > maxRight) {
            left -= right - maxRight;
            right = maxRight;
        }
        if (bottom > maxBottom) {
            top -= bottom - maxBottom;
            bottom = maxBottom;
        }

        LocationZone locationZone = new LocationZone();
        locationZone.setType((byte) 10);
        // The corners run top-left, top-right, bottom-right, bottom-left as x,y pairs.
        float[] location = new float[]{left, top, right, top, right, bottom, left, bottom};
        locationZone.setPath(location);
        mapParams.getLocations().add(locationZone);
        // The new zone becomes the selected one, so later touches act on it.
        data.mapView.getMapParms().setSelectedZone(locationZone);
    }

    private void addLocation() {
        addZone();
        // Refreshes after adding so the tip shows the new zone count.
        updateMapType();
    }

    /**
     * The negative button carries the confirmation. It records stop details in data, sends stop,
     * and then switches to the mode passed in.
     */
    private void showStopTips(int mode) {
        new MessageDialog2(this)
                .setTitleRes(ResourceIds2.stop_task_tips)
                .setPositiveButton(null, null)
                .setNegativeButton(null, (v) -> {
                    // Stopping while the work mode is part also records a pinto stop and its time.
                    if (DeviceUtils.getRobotApi().getWorkMode(presenter.getDevice()) == RobotMode.part) {

                        data.pinToStopped = true;
                        data.pinToStopTime = System.currentTimeMillis();
                    }
                    data.docked = true;
                    data.stoppedMode = data.modeIndex;
                    data.stopTime = System.currentTimeMillis();
                    presenter.sendCleanMode("stop");
                    if (mode == 2) {
                        toPaintClean();
                    } else if (mode == 1) {
                        toAutoClean();
                    } else if (mode == 0) {
                        toSelectClean();
                    } else if (mode == 3) {
                        toPartClean();
                    }
                }).show();

    }

    /**
     * Confirming sends a pause and pinto stop, then switches to modes 0, 1 or 2; any other mode
     * value only sends the stop.
     */
    private void showStopPintoTips(int mode) {
        new MessageDialog2(this)
                .setTitleRes(ResourceIds2.stop_task_tips)
                .setPositiveButton(null, null)
                .setNegativeButton(null, (v) -> {
                    data.pinToStopped = true;
                    data.pinToStopTime = System.currentTimeMillis();
                    presenter.sendPauseAndStopPin();
                    if (mode == 2) {
                        toPaintClean();
                    } else if (mode == 1) {
                        toAutoClean();
                    } else if (mode == 0) {
                        toSelectClean();
                    }
                })
                .show();
    }

    /**
     * Active between onStart and onStop; null maps are ignored, other maps go to updateMap.
     */
    private DataObserver<MapBean> mapObserver = new DataObserver<MapBean>() {
        @Override
        public void onDataChanged(Observable observable, MapBean maplistBean) {
            Logger2.logMessage("dataUpdate");
            if (maplistBean == null) return;
            updateMap(maplistBean);
        }
    };
    /**
     * Reacts only to a map whose id matches the current device map. While the activity is stopped
     * it sets regetMap, so onStart asks the presenter for a fresh preview.
     */
    private DataObserver<MapBean> anyoneMapObserver = new DataObserver<MapBean>() {
        @Override
        public void onDataChanged(Observable observable, MapBean map) {
            MapBean currMap = DeviceManager.getInstance().getCurrentDevice();
            if (map == null || currMap == null || map.getId() != currMap.getId())
                return;
            if (!isStart())
                regetMap = true;
        }
    };
    /**
     * Sets data.charging when the tip type is the string map; other types are only logged.
     */
    private DataObserver<String> mapReceivedObserver = new DataObserver<String>() {
        @Override
        public void onDataChanged(Observable observable, String type) {
            Logger2.logObjects("mapReceivedObserver ", type);
            if ("map".equals(type)) {
                data.charging = true;
            }
        }
    };

    /**
     * Needs a selected device. The first map marks data as paused and tells the presenter the map
     * is ready, once per cleared flag.
     */
    private void updateMap(MapBean maplistBean) {
        if (maplistBean == null) return;
        MapBean oldMap = getCurMap();
        DeviceBean2 deviceBean = DeviceManager.getInstance().getSelectedDevice();
        if (deviceBean == null) return;
        if (!data.paused) {
            data.paused = true;
            presenter.onMapReady();
        }
        // An invalid map or a change of map id drops every room, location, forbidden zone and
        // automatic selection before the new map is drawn.
        if (maplistBean.isInvalid() || (oldMap != null && maplistBean.getId() != oldMap.getId())) {
            MapParams mapParams = data.mapView.getMapParms();
            mapParams.getSelectedRooms().clear();
            mapParams.getLocations().clear();
            mapParams.getForbiddenZones().clear();
            mapParams.setSelectedZone(null);
            mapParams.clearAuto();
            updateMapType();
        }

        // In mode 0 with state 1, selected rooms that no longer exist in the new map's selected id
        // set are removed through the iterator, avoiding concurrent modification.
        if (data.modeIndex == 0 && data.timerCount == 1) {
            List<Integer> currentSelectId = data.mapView.getMapParms().getSelectedRooms();
            Set<Integer> selectId = maplistBean.getSelectedIdSet();
            Iterator<Integer> iterator = currentSelectId.iterator();
            while (iterator.hasNext()) {
                if (!selectId.contains(iterator.next()))
                    iterator.remove();
            }
        }

        // When the map is enabled and the robot is idle, paint locations and unused forbidden
        // zones are copied from the map whenever its paint data or either index array differs from
        // the old map.
        if (maplistBean.isEnabled() && !DeviceUtils.getRobotApi().deviceIsRuning(presenter.getDevice(), true)) {
            if (!TextUtils.equals(maplistBean.getPaintData(), oldMap != null ? oldMap.getPaintData() : null)
                    || !Arrays.equals(maplistBean.getSelectedIndexes(), oldMap != null ? oldMap.getSelectedIndexes() : null)
                    || !Arrays.equals(maplistBean.getCleanIndexes(), oldMap != null ? oldMap.getCleanIndexes() : null)) {
                data.mapView.getMapParms().getLocations().clear();
                data.mapView.getMapParms().getLocations().addAll(maplistBean.getPaintLocations());
                data.mapView.getMapParms().getForbiddenZones().clear();
                List<LocationZone> forbiddenZones = maplistBean.getForbiddenZonesUnused();
                if (forbiddenZones != null && forbiddenZones.size() > 0) {
                    data.mapView.getMapParms().getForbiddenZones().addAll(forbiddenZones);
                }
            }
            // A pending token is consumed once: paint work mode switches to mode 2 with state 2,
            // auto work mode to mode 1, and the token is then cleared.
            if (TokenStore.getInstance().getToken() != null) {
                RobotMode workMode = DeviceUtils.getRobotApi().getWorkMode(TokenStore.getInstance().getToken());
                if (workMode == RobotMode.paint) {
                    data.timerCount = 2;
                    data.modeIndex = 2;
                } else if (workMode == RobotMode.auto) {
                    data.modeIndex = 1;
                }
                TokenStore.getInstance().setToken(null);
            }
            data.mapView.setResetRoom(true);
        }
        // The map is replaced only when its data differs; a new size or a missing old map also
        // resets room state in the view.
        if (!maplistBean.isSameData(oldMap)) {
            if (oldMap == null ||
                    oldMap.getWidth() != maplistBean.getWidth() || oldMap.getHeight() != maplistBean.getHeight()) {
                data.mapView.setResetRoom(true);
            }
            data.mapView.setMap(maplistBean);
        }
        data.mapView.invalidate();
        presenter.updateView();
        // Any pending refresh request is satisfied by this update.
        regetMap = false;
    }

    /**
     * A single listener instance is shared by all controls, so the throttling covers the whole
     * screen.
     */
    private ThrottledClickListener onClickListener = new SuckyClickListener();

    /**
     * Supplies the zone map dialog with the map currently in the view at the time it asks.
     */
    private ZoneMapDialog.ZoneProvider zoneProvider = new ZoneMapDialog.ZoneProvider() {
        @Override
        public MapBean getSelectedZone() {
            return getCurMap();
        }
    };

    private void showMapEdit() {
        if (mapEditDialog == null) {
            mapEditDialog = new ZoneMapDialog(this, zoneProvider).setHasZones(true);
        }
        mapEditDialog.show();
    }

    /**
     * Builds the mode list from the configuration: area select is left out when recording, partial
     * is added only when the configuration reports done. For example, when recording and not done
     * the list is 1, 2, so mode 2 preselects index 1.
     */
    private void showZoneSelectDialog() {
        List<LabeledValue<Integer>> list = new ArrayList<>();
        list.add(new LabeledValue<Integer>(getString(ResourceIds2.select_cleaning), 1));
        if (!CleanConfigProvider.getInstance().isRecording()) {
            list.add(new LabeledValue<Integer>(getString(ResourceIds2.area_clean), 0));
        }
        list.add(new LabeledValue<Integer>(getString(ResourceIds2.paint_clean), 2));
        if (CleanConfigProvider.getInstance().isDone()) {
            list.add(new LabeledValue<Integer>(getString(ResourceIds2.local_zone), 3));
        }
        int initialIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (data.modeIndex == list.get(i).getValue()) {
                initialIndex = i;
                break;
            }
        }
        final int index = initialIndex;
        new ListDialog<LabeledValue<Integer>>(this)
                .setItemList(list)
                .selectIndex(initialIndex)
                .setOnItemClickListener(new ListDialog.ItemClickListener<LabeledValue<Integer>>() {

                    @Override
                    public void onItemClick2(int position, LabeledValue<Integer> zone) {
                        // Picking the row that was already selected does nothing.
                        if (index == position) {
                            return;
                        }
                        switch (zone.getValue()) {
                            case 0:
                                selectClean();
                                break;
                            case 1:
                                autoClean();
                                break;
                            case 2:
                                paintClean();
                                break;
                            case 3:
                                partClean();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Receives map touch events; reset re-applies the current mode, and setLevel toggles room
     * selection.
     */
    private Writer2 mapTouchListener = new Writer2() {

        @Override
        public void bindTarget(LocationZone zone) {
            WriterUtils.bindTarget(this, zone);
        }

        @Override
        public void reset() {
            updateMapType();
        }

        @Override
        public void setLevel(int level) {
            // Level 2 is ignored. Rooms toggle only in mode 0 with state 1; the Integer cast makes
            // remove act on the value rather than on a list index.
            if (level == 2)
                return;
            if (data.modeIndex == 0 && data.timerCount == 1) {
                List<Integer> csize = data.mapView.getMapParms().getSelectedRooms();
                if (csize.contains(level)) {
                    csize.remove((Integer) level);
                } else {

                    csize.add((Integer) level);
                }
                updateMapType();
                data.mapView.refreshMap();
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            mOperation = enabled;
        }

        @Override
        public void setMode(byte type) {
            WriterUtils.setMode(this, type);
        }
    };


    /**
     * Set while stopped when a matching map changes; consumed and cleared in onStart or updateMap.
     */
    private boolean regetMap;

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter starts before a pending preview refresh, and the map observers are
        // registered after both.
        presenter.onStart();
        if (regetMap) {
            presenter.refreshMapPreview();
            regetMap = false;
        }
        // Each observer registered here is removed in onStop, so updates arrive only while the
        // activity is started.
        DeviceManager.getInstance().observeCurrentDeviceImmediately(mapObserver);
        DeviceManager.getInstance().observeLoading(mapDrawObserver);
        DeviceManager.getInstance().observeTip(mapReceivedObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
        DeviceManager.getInstance().removeCurrentDeviceObserver(mapObserver);
        DeviceManager.getInstance().removeLoadingObserver(mapDrawObserver);
        DeviceManager.getInstance().removeTipObserver(mapReceivedObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1: result -4 is passed on to the caller and closes the page,
        // while -6 refreshes the preview and switches to mode 1.
        if (requestCode == 1) {
            if (resultCode == -4) {
                setResult(resultCode);
                finish();
                return;
            } else if (resultCode == -6) {
                presenter.refreshMapPreview();
                toAutoClean();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 地图操作中不响应返回
        if (mOperation) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Uses postInvalidate, which Android allows from any thread, because the thread delivering the
     * notification is not known here.
     */
    private DataObserver<Boolean> mapDrawObserver = new DataObserver<Boolean>() {
        @Override
        public void onDataChanged(Observable observable, Boolean isMapDrawFinish) {
            Logger2.logMessage("MapDraw datUpdate");
            data.mapView.postInvalidate();
        }
    };

    /**
     * Switching to mode 1 needs no map or selection setup; the mode and progress refresh are
     * enough.
     */
    private void toAutoClean() {
        updateMapType(1);
        robotView.resetProgress();
    }

    private void toSelectClean() {
        // Mode 0 requires a saved map; otherwise a dialog offers the map list through its negative
        // button and the mode stays unchanged.
        if (!DeviceUtils.getRobotApi().getRobotInfo(presenter.getDevice()).isSaveMap()) {
            new MessageDialog2(DeviceRobotActivity.this)
                    .setTitleRes(ResourceIds2.map_not_saved_tips)
                    .setPositiveButton(null, null)
                    .setNegativeButtonRes(ResourceIds2.to_map_list, (v) -> {
                        toMapList();
                    }).show();
            return;
        }
        // Starts mode 0 with one pass, state 1 and no selected rooms.
        data.step = 1;
        data.timerCount = 1;
        data.mapView.getMapParms().getSelectedRooms().clear();
        updateMapType(0);
        robotView.resetProgress();
    }

    void toMapList() {
        toActivity(1, DeviceMapListActivity.class);
    }

    /**
     * In recording mode, the map's paint locations, unused forbidden zones and paint clean count
     * are loaded, with a count of 0 raised to 1. Otherwise locations are cleared and one default
     * zone is added.
     */
    private void toPaintClean() {
        data.step = 1;
        data.timerCount = 2;
        if (CleanConfigProvider.getInstance().isRecording()) {
            MapBean map = getCurMap();
            if (map != null) {

                this.data.mapView.getMapParms().getLocations().clear();
                data.mapView.getMapParms().getLocations().addAll(map.getPaintLocations());
                data.mapView.getMapParms().getForbiddenZones().clear();
                List<LocationZone> forbiddenZones = map.getForbiddenZonesUnused();
                if (forbiddenZones != null && forbiddenZones.size() > 0) {
                    data.mapView.getMapParms().getForbiddenZones().addAll(forbiddenZones);
                }
                data.step = map.getPaintCleanTimes();
                if (data.step == 0) {
                    data.step = 1;
                }
            }
        } else {
            this.data.mapView.getMapParms().getLocations().clear();
            addZone();
        }
        updateMapType(2);
        robotView.resetProgress();
    }

    private void toPartClean() {
        // timerCount is set even when the method returns early for a missing or invalid map.
        data.timerCount = 1;
        MapBean mapBean = getCurMap();
        if (mapBean == null || mapBean.isInvalid()) return;
        // Places the part location at the centre of the map bounds, offset plus half the size, and
        // clears any previous part zone.
        float[] floorLocation = new float[]{mapBean.getOffsetX() + mapBean.getWidth() / 2, mapBean.getOffsetY() + mapBean.getHeight() / 2};
        data.mapView.getMapParms().setPartLocation(floorLocation);
        data.mapView.getMapParms().setPartZone(null);
        updateMapType(3);
        robotView.resetProgress();
    }

    /**
     * This and most methods below forward to a helper class and pass this activity as the first
     * argument, so their behaviour lives in those helpers.
     */
    @Override
    public ImageView getIvBack() {
        return StatusBarUtil.getBackButton(this);
    }

    @Override
    public TextView getTvTitle() {
        return StatusBarUtil.getTitleView(this);
    }

    @Override
    public FrameLayout getFlTitle() {
        return StatusBarUtil.getTitleLayout(this);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        StatusBarUtil.setTitleBackgroundColor(this, color);
    }

    @Override
    public void setTitleTxt(String tips) {
        StatusBarUtil.setTitleText(this, tips);
    }

    @Override
    public void setTitleTxt(int stringId) {
        StatusBarUtil.setTitleTextRes(this, stringId);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    /**
     * Three setViewShow overloads exist; the last takes the view first and the flag second and
     * goes to a separate helper method.
     */
    @Override
    public void setViewShow(boolean show, View... views) {
        ViewUtils.setViewsVisible(this, show, views);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }

    @Override
    public void setViewShow(View view, boolean show) {
        ViewUtils.setViewVisibleSwapped(this, view, show);
    }

    @Override
    public void lifeLog(Object object, String contentObject) {
        LifeLogUtil.logDetail(this, object, contentObject);
    }

    public void lifeLog(Object object) {
        LifeLogUtil.lifeLog(this, object);
    }

    @Override
    public void lifeLog(String message) {
        LifeLogUtil.logMessage(this, message);
    }

    @Override
    public void lifeLog() {
        LifeLogUtil.logLifeMethod(this);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    @Override
    public Context getContext() {
        // The context is resolved through ActivityNav rather than returning this directly.
        return ActivityNav.getContextOf(this);
    }

    @Override
    public void toasts(int resourceId) {
        ToastUtils.toastResourceShort(this,resourceId);
    }

    @Override
    public void toastl(int resourceId) {
        ToastUtils.toastResourceLong(this,resourceId);
    }

    @Override
    public void toasts(CharSequence text) {
        ToastUtils.toastTextShort(this,text);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this,text);
    }

    @Override
    public void toast(CharSequence text, int duration) {
        ToastUtils.showOnToaster(this,text,duration);
    }

    /**
     * The navigation overloads map onto ActivityNav or NavigationHelper; those with a request code
     * start for a result, which onActivityResult sees.
     */
    @Override
    public android.content.Intent newIntent(android.content.Context context, Class target, Bundle extras) {
        return ActivityNav.createIntent(this, context, target, extras);
    }

    @Override
    public boolean toActivity(android.content.Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(Class cls) {
        return ActivityNav.toActivity(this, cls);
    }

    @Override
    public boolean toActivity(Class cls, Bundle bundle) {
        return ActivityNav.toActivityWithExtras(this, cls, bundle);
    }

    @Override
    public boolean toActivity(int requestCode, android.content.Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class cls) {
        return ActivityNav.toActivityForResult(this, requestCode, cls);
    }

    @Override
    public boolean toActivity(int requestCode, Class cls, Bundle bundle) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, cls, bundle);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    /**
     * Progress dialogs are shown and hidden through ProgressDialogHelper, with variants for
     * cancelability, tasks and key listeners.
     */
    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean forced) {
        ProgressDialogHelper.dismissProgressDialog(this, forced);
    }

    @Override
    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public boolean toActivity(Module entry, String routeName) {
        return NavigationHelper.toActivity(this, entry, routeName);
    }

    @Override
    public boolean toActivity(Module entry, String routeName, Bundle bundle) {
        return NavigationHelper.toActivity(this, entry, routeName, bundle);
    }

    public boolean toActivity(int requestCode, Module entry, String routeName) {
        return NavigationHelper.toActivityForResult(this, requestCode, entry, routeName);
    }

    @Override
    public boolean toActivity(int requestCode, Module entry, String routeName, Bundle bundle) {
        return NavigationHelper.toActivityForResult(this, requestCode, entry, routeName, bundle);
    }

    @Override
    public boolean checkVerifyTips(Result2 result) {
        return NavigationHelper.checkVerifyTips(this, result);
    }

    @Override
    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean cancelable) {
        return ProgressDialogHelper.createAndShowProgress(this, cancelable);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask action) {
        return ProgressDialogHelper.showTaskProgress(this, action);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task) {
        return ProgressDialogHelper.showProgressWithTask(this, cancelable, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask action, DialogInterface.OnKeyListener onKeyListener) {
        return ProgressDialogHelper.showModalProgress(this, action, onKeyListener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask action, DialogInterface.OnKeyListener onKeyListener1) {
        return ProgressDialogHelper.showProgressWithKeyListener(this, cancelable, action, onKeyListener1);
    }

    /**
     * Permission checks and result parsing are forwarded to PermissionUtils.
     */
    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    public boolean checkPermissionsResult(int[] grantResults) {
        return PermissionUtils.allGranted(this, grantResults);
    }

    public List checkPermissionsResult(String[] permissions, int[] grantResults) {
        return PermissionUtils.getDeniedPermissions(this, permissions, grantResults);
    }

    public String checkDontTipsPermission(String[] permissions, int[] grantResults) {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }

    public boolean checkPermissions(String... permissions) {
        return PermissionUtils.hasPermissionsFor(this, permissions);
    }

    /**
     * Returns white, the same colour initView applies to the status bar.
     */
    @Override
    public int getStatusBarColor() {
        return getResources().getColor(ResourceIds.white);
    }

    @Override
    public int getNavigationBarColor() {
        return StatusBarUtil.getNoneColor(this);
    }

    @Override
    public boolean isApi35() {
        return StatusBarUtil.isTargetApi35(this);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.adjustSystemBarsColor(this);
    }

    @Override
    public void setTranslucentStatusBar(boolean darkText, boolean fullscreen) {
        StatusBarUtil.applyStatusBarStyle(this, darkText, fullscreen);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setStatusBarHeightView(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean darkText, boolean fullscreen) {
        StatusBarUtil.setTranslucentWithHeight(this, darkText, fullscreen);
    }

    public void setTranslucentStatusBarAndHeight() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    @Override
    public void cancelTranslucentStatusBar() {
        StatusBarUtil.clearTranslucentStatusBar(this);
    }

    public void cancelTranslucentStatusBarAndHeight() {
        StatusBarUtil.cancelAllTranslucentStatusBar(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight() {
        StatusBarUtil.cancelStatusBarHeightView(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public void setLightMode() {
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void setLightMode(int color) {
        StatusBarUtil.setStatusBarColorCompat(this, color);
    }

    @Override
    public void setLightModeWithStatusBar(int color) {
        StatusBarUtil.setSystemBarLight(this, color);
    }

    public void setLightModeWithTitle(int titleBarColor, boolean lightBar) {
        StatusBarUtil.setStatusBarStyle(this, titleBarColor, lightBar);
    }

    @Override
    public void setDarkStatusBarText() {
        StatusBarUtil.setLightSystemUi(this);
    }

    /**
     * Resource ids are looked up by type and name through ResourceUtil.
     */
    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    @Override
    public int getR(String type, String name) {
        return ResourceUtil.getResourceId(this,type,name);
    }

    @Override
    public int getRId(String name) {
        return ResourceUtil.getViewId(this,name);
    }

    public int getRDrawable(String name) {
        return ResourceUtil.getDrawableId(this,name);
    }

    public int getRString(String name) {
        return ResourceUtil.getStringId(this,name);
    }

    @Override
    public int getRLayout(String name) {
        return ResourceUtil.getLayoutId(this,name);
    }

    /**
     * Bulk view state changes are forwarded to ViewUtils with the finder or views given.
     */
    public void setViewsEnabled(boolean enabled, ViewFinder finder, Object... viewIds) {
        ViewUtils.setViewsEnabled(this, enabled, finder, viewIds);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, ViewFinder finder, Object... viewIds) {
        ViewUtils.setClickListenersByIds(this, listener, finder, viewIds);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setClickListeners(this, listener, views);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewSelected(boolean selected, View... views) {
        ViewUtils.setViewsSelected(this, selected, views);
    }

    public void setViewGroupSelectedWithChild(boolean selected, ViewGroup viewGroup) {
        ViewUtils.setChildrenSelected(this, selected, viewGroup);
    }

    public boolean isRtl() {
        return ViewUtils.isEnabledFlag(this);
    }

    public void showBack(boolean showHistory) {
        StatusBarUtil.setBackVisible(this, showHistory);
    }

    /**
     * Fragment changes are forwarded to FragmentHelper for the given container.
     */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentHelper.showFragment(this, containerId, fragment);
    }

    @Override
    public void addFragment(int containerId, Fragment fragment) {
        FragmentHelper.attachFragment(this, containerId, fragment);
    }

    public void removeFragment(Fragment fragment) {
        FragmentHelper.removeFragment(this, fragment);
    }

    public void hideFragment(Fragment fragment) {
        FragmentHelper.detachFragment(this, fragment);
    }
    /**
     * Both overloads tie the enabled state of the given views to dependentView through ViewUtils.
     */
    @Override
    public void combineViewEnabled(View dependentView, TextView... views) {
        ViewUtils.disableViews(this, dependentView, views);
    }
    @Override
    public void combineViewEnabled(boolean autoDisable, View dependentView, TextView... views) {
        ViewUtils.bindEnableOnInput(this, autoDisable, dependentView, views);
    }
    /**
     * The window background colour comes from StatusBarUtil.
     */
    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getWindowBackgroundColor(this);
    }

}
