/*
 * Lets the user give each region of a stored map a cleaning method (suction and spray) and sends
 * those choices to the robot. The device map found from the "Mode" intent extra is kept as the
 * baseline in mapBean, while MapView holds a separate map whose regions are edited through the
 * touch listener and the step picker. Confirming encodes the edited regions to bytes and sends a
 * customize command. It then waits up to five seconds for a params update carrying key "123", and
 * up to five more for a refreshed map with the same id, before finishing. Back navigation compares
 * the encoded edited regions with the encoded baseline and asks before leaving when they differ.
 * Two main-looper handlers and two observers hold this waiting state, and onDestroy tears both
 * down.
 */
package com.brivinor.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import app.api.DeviceControlFacade;
import app.bean.CleanMethod;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.ModeConfig;
import app.codec.Writer2;
import app.codec.WriterUtils;
import app.dialog.MessageDialog2;
import app.dialogs.StepSelectView;
import app.device.DeviceUtils;
import app.device3.DeviceActivity;
import app.log.Logger2;
import app.resources.AppIntegerIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.device.api.CleanConfig;
import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.map.helper.MapResources;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import observer.DataObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceZoneCleanModeActivity extends DeviceActivity {

    private MapView mapView;
    private View confirmButton;
    /**
     * Baseline map as last received from the device. hasMapChanged encodes it against the view's
     * map, its id filters every device update, and it addresses every command sent from this
     * screen.
     */
    private MapBean mapBean;

    @Override
    public void cancelTranslucentStatusBarHeight(View topView) {
        StatusBarUtil.collapseStatusBarView(this, topView);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.DEVICE_ZONE_CLEAN_MODE_LAYOUT;
    }

    /**
     * When the regions differ, hasMapChanged has already opened the discard dialog, so default
     * back handling is skipped and the dialog's buttons decide whether to finish or to submit.
     */
    @Override
    public void onBackPressed() {
        boolean hasMapChanged = hasMapChanged();
        if (!hasMapChanged) {
            super.onBackPressed();
        }
    }

    /**
     * Subscribes only while started, and onStop removes the same observer, so device updates reach
     * updateMap only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DeviceManager.getInstance().observeCurrentDeviceImmediately(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeCurrentDeviceObserver(dataObserver);
    }

    /**
     * Cancels both pending timeouts and drops both subscriptions so no callback runs into a
     * destroyed activity. Both removal methods tolerate never having been set up.
     */
    @Override
    protected void onDestroy() {
        removeResultObserver();
        removeAnyoneObserver();
        super.onDestroy();
    }

    @Override
    public void setTranslucentStatusBarHeight(View topView) {
        StatusBarUtil.applyStatusBarHeight(this, topView);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();

        // The extra defaults to -1 when absent. If no device map matches the code, there is
        // nothing to edit and the screen closes at once.
        int code = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().getDeviceByCode(code);
        if (null == mapBean) {
            Logger2.logMessage("mapBean == null\uff0c\u53ef\u80fd\u7a0b\u5e8f\u88ab\u6740\u4e86\uff0c\u5982\u9700\u7f16\u8f91\u8bf7\u91cd\u8fdb");
            finish();
            return;
        }

        setTitleTxt(ResourceIds2.ZONE_CLEAN_TITLE);
        mapView = findViewById(ViewIds.MAP_VIEW);
        mapView.setMapTouchListener(mapTouchListener);

        confirmButton = findViewById(ViewIds.CONFIRM_BUTTON);
        findViewById(ViewIds.RESET_BUTTON).setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        initData();
    }

    /**
     * Ignores null updates and updates for other map ids. A matching update becomes the new
     * baseline, and updateMap is given copyDeep(false) of it rather than the baseline object
     * itself.
     */
    private DataObserver<MapBean> dataObserver = new DataObserver<MapBean>() {
        @Override
        public void onChanged(Observable o, MapBean map) {
            Logger2.logMessage("dataUpdate");
            if(map == null){
                return;
            }
            if (map.getId() != mapBean.getId()) {
                return;
            }
            mapBean = map;
            MapBean copy = mapBean.copyDeep(false);
            updateMap(copy);
        }
    };

    /**
     * The view is loaded from mapBean.copy() rather than mapBean, so the view's map and the
     * baseline that hasMapChanged compares against are different objects.
     */
    private void initData() {
        mapView.setMapType(19);
        MapBean copy = mapBean.copy();
        mapView.applyMap(copy, false);
    }

    /**
     * Swaps in a fresh device map but keeps unsaved region settings when the new map is
     * compatible, meaning the same layout, at least as wide, or at least as tall as the current
     * one. In that case the current regions are moved onto the new map and the params are flagged
     * as changed. Otherwise the new map's own regions are shown, and with no current map it is set
     * as is.
     */
    private void updateMap(MapBean mapBean) {
        if(mapBean == null){
            return;
        }
        MapBean parms = mapView.getMapParms().getMap();
        if(parms != null) {
            if(mapBean.isSameLayout(parms) || mapBean.getWidth() >= parms.getWidth() || mapBean.getHeight() >= parms.getHeight()){
                mapBean.setRegions(parms.getRegions());
                mapView.getMapParms().setChanged(true);
            }
        }
        mapView.setMap(mapBean);
    }

    /**
     * Receives MapView touch callbacks. Only setLevel carries logic specific to this screen; the
     * other callbacks delegate to WriterUtils.
     */
    private Writer2 mapTouchListener = new Writer2() {
        @Override
        public void bindTarget(LocationZone zone) {
            WriterUtils.bindTarget(this, zone);
        }

        @Override
        public void reset() {
            WriterUtils.resetWriter(this);
        }

        @Override
        public void setEnabled(boolean enabled) {
            WriterUtils.setEnabled(this, enabled);
        }

        @Override
        public void setLevel(int level) {
            // The level argument is the key into the view map's regions. A missing entry gets an
            // empty ModeConfig stored first, so the picker's choice lands in the same SparseArray
            // that encodeMapParms later reads.
            SparseArray<ModeConfig> set = mapView.getMapParms().getMap().getRegions();
            ModeConfig modeConfig = set.get(level);
            if (null == modeConfig) {
                modeConfig = new ModeConfig();
                set.put(level, modeConfig);
            }
            showLevelPicker(modeConfig);
        }

        @Override
        public void setMode(byte mode) {
            WriterUtils.setMode(this, mode);
        }
    };

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.CONFIRM_BUTTON) {
                submitSettings();
            } else if (id == ViewIds.RESET_BUTTON) {
                // Reset clears the method of every region instead of removing the regions, so
                // encodeMapParms then emits nothing for them and the redraw shows no settings.
                SparseArray<ModeConfig> set = mapView.getMapParms().getMap().getRegions();
                for (int i = 0; i < set.size(); i++) {
                    ModeConfig region = set.valueAt(i);
                    if (null != region) {
                        region.setConfig(null);
                    }
                }
                mapView.invalidate();
            }
        }
    };

    /**
     * Sends the current regions without comparing them to the baseline, so an unchanged map is
     * still submitted.
     */
    private void submitSettings() {
        submitCustomize(encodeMapParms(mapView.getMapParms().getMap()));
    }

    /**
     * Created lazily on the main looper and reused. Each arming clears earlier callbacks, so at
     * most one timeout per handler is pending.
     */
    private Handler anyoneTimeoutHandler;
    private Handler resultTimeoutHandler;

    private DataObserver<MapBean> anyoneMapObserver;

    private DataObserver<Map<String, Object>> resultObserver;

    private void removeResultObserver() {
        if (null != resultTimeoutHandler) {
            resultTimeoutHandler.removeCallbacksAndMessages(null);
        }

        if (null != resultObserver) {
            DeviceManager.getInstance().removeParamsObserver(resultObserver);
        }
    }

    private void removeAnyoneObserver() {
        if (null != anyoneTimeoutHandler) {
            anyoneTimeoutHandler.removeCallbacksAndMessages(null);
        }

        if (null != anyoneMapObserver) {
            DeviceManager.getInstance().removeDeviceObserver(anyoneMapObserver);
        }
    }

    /**
     * Arms the five-second result timeout and subscribes resultObserver to params updates. It runs
     * before the customize command is sent, so a quick reply still finds the observer registered.
     */
    private void registerAnyoneObserver() {
        if (null == resultTimeoutHandler) {
            resultTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            resultTimeoutHandler.removeCallbacksAndMessages(null);
        }
        resultTimeoutHandler.postDelayed(this::onResultTimeout, 5000);

        if (null == resultObserver) {
            // Created once and reused across submissions; later calls only re-register it.
            resultObserver = new DataObserver<Map<String, Object>>() {
                @Override
                public void onChanged(Observable o, Map<String, Object> arg) {
                    // A params update containing key "123" is taken as the answer to the customize
                    // command. Other updates are ignored, and the timeout keeps running.
                    Object o1 = arg.get("123");
                    if (o1 != null) {
                        removeResultObserver();
                        // If the current device's id differs from the edited map's id, the screen
                        // closes at once. Otherwise it first asks for the updated map.
                        setResult(-7);
                        if (DeviceManager.getInstance().getCurrentDevice() != null && DeviceManager.getInstance().getCurrentDevice().getId() != mapView.getMapParms().getMap().getId()) {
                            hideProgressDialog();
                            finish();
                        } else {
                            requestAnyoneMap();
                        }
                    }
                }
            };
        }

        DeviceManager.getInstance().observeParams(resultObserver);
    }

    /**
     * Fires when five seconds pass without a "123" params update. It stops waiting and tells the
     * user.
     */
    private void onResultTimeout() {
        hideProgressDialog();
        removeResultObserver();
        toastl(ResourceIds2.TIMEOUT_MESSAGE);
    }

    /**
     * Only a null or false command result ends the wait early. On success, the observer and
     * timeout stay active until the params update or the timeout arrives.
     */
    private void onDeviceControlResult(int eventType, String messag, Boolean result) {
        if (null == result || !result) {
            hideProgressDialog();
            removeResultObserver();
        }
    }

    /**
     * Fires when no refreshed map of the edited id arrived within five seconds of requesting it.
     */
    private void onAnyoneTimeout() {
        hideProgressDialog();
        removeAnyoneObserver();
        toastl(ResourceIds2.TIMEOUT_MESSAGE);
    }

    /**
     * A failed map request ends the second wait immediately instead of letting it time out.
     */
    private void onAnyoneResult(int eventType, String message, Boolean result) {
        if (null == result || !result) {
            hideProgressDialog();
            removeAnyoneObserver();
        }
    }

    /**
     * 确认是否应该离开此界面
     */
    private boolean hasMapChanged() {
        // Compares the encoded edited regions with the encoded baseline byte for byte. Equal
        // arrays let back proceed; otherwise the discard dialog is shown and true keeps the caller
        // from leaving. A region with no method adds no bytes, so an empty ModeConfig created by a
        // tap does not count as a change.
        Logger2.logMessage("checkChange");
        byte[] cleanParms = encodeMapParms(mapView.getMapParms().getMap());
        byte[] defaultParms = encodeMapParms(mapBean);

        if (Arrays.equals(cleanParms, defaultParms)) {
            return false;
        } else {
            confirmDiscard(cleanParms);
            return true;
        }
    }

    /**
     * Second wait: asks the robot for the map with the edited id, and finishes once a device
     * update with that id arrives or gives up after five seconds.
     */
    private void requestAnyoneMap() {
        if (null == anyoneTimeoutHandler) {
            anyoneTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            anyoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
        anyoneTimeoutHandler.postDelayed(this::onAnyoneTimeout, 5000);

        if (null == anyoneMapObserver) {
            anyoneMapObserver = new DataObserver<MapBean>() {
                @Override
                public void onChanged(Observable o, MapBean arg) {
                    Logger2.logObjects("anyoneMapObserver dataUpdate ", arg);
                    if(arg == null){
                        return;
                    }
                    // Updates for other maps are ignored, so only the refreshed edited map can end
                    // the screen.
                    if (arg.getId() != mapBean.getId()) {
                        return;
                    }
                    hideProgressDialog();
                    removeAnyoneObserver();
                    finish();
                }
            };
        }

        DeviceManager.getInstance().observeDevice(anyoneMapObserver);

        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().getAnyoneMap(mapBean.getId()), this::onAnyoneResult));
    }

    /**
     * The observer and timeout are registered before the command is dispatched. The progress
     * dialog shown here is hidden by whichever result, timeout or observer path ends the wait.
     */
    private void submitCustomize(byte[] data) {
        registerAnyoneObserver();
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().customize(mapBean.getId(), data), this::onDeviceControlResult));
    }

    /**
     * Builds a step picker preselected with the region's current method. When the STEP_MODE_KEY
     * integer resource is 2, the second steps are fixed at 3, 4, 5, 6 and no first steps are set.
     * Otherwise both lists come from the current clean mode's full and short steps. The region's
     * type name is used as the summary, which is hidden when empty.
     */
    private void showLevelPicker(ModeConfig regionBean) {
        String summary = MapResources.getDefaultTypeName(regionBean);
        CleanMethod method = regionBean.getConfig();
        StepSelectView picker = new StepSelectView(this).enableHint().setMode(1);
        int integer = getResources().getInteger(AppIntegerIds.STEP_MODE_KEY);
        if (integer == 2) {
            picker.setSecondSteps(3, 4, 5, 6);
        } else {
            CleanConfig.ModeInfo modeInfo = CleanConfigProvider.getInstance().getCurrentMode();
            picker.setSecondSteps(modeInfo.getFullSteps()).setFirstSteps(modeInfo.getShortSteps());
        }
        picker.setSelection(method).setSelectListener(new StepSelectView.OnSelectListener() {
            @Override
            public void onSelected(CleanMethod method) {
                Logger2.logObjects(method);
                // Writes into the same ModeConfig held by the view map, so encodeMapParms picks it
                // up on confirm and hasMapChanged sees it on back.
                regionBean.setConfig(method);
                mapView.invalidate();
            }
        });
        if (!TextUtils.isEmpty(summary)) {
            picker.setSummary(summary);
        } else {
            picker.setSummaryVisible(false);
        }
        picker.show();
    }

    /**
     * The positive button leaves without sending anything. The negative button submits the bytes
     * hasMapChanged already encoded, after which the normal wait-then-finish flow runs.
     */
    private void confirmDiscard(byte[] data) {
        new MessageDialog2(this)
                .setTitleRes(ResourceIds2.DISCARD_TITLE)
                .setPositiveButtonRes(ResourceIds2.EXIT_BUTTON, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        finish();
                    }
                })
                .setNegativeButtonRes(ResourceIds2.CONTINUE_BUTTON, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        submitCustomize(data);
                    }
                })
                .show();
    }

    /**
     * Turns each region that has a method into a triple of region key, suction and spray, in
     * ascending SparseArray key order. For example, region 3 with suction 2 and spray 1, plus
     * region 5 without a method, gives [3, 2, 1]. No regions or no methods give an empty array.
     * Every value is narrowed by a byte cast, so 200 becomes -56.
     */
    private byte[] encodeMapParms(MapBean mapParms) {
        SparseArray<ModeConfig> set = mapParms.getRegions();
        List<Byte> byteList = new ArrayList<>();
        if (set != null && set.size() > 0) {
            for (int i = 0; i < set.size(); i++) {
                CleanMethod config = set.valueAt(i).getConfig();
                if (config != null) {
                    byteList.add((byte) set.keyAt(i));
                    byteList.add((byte) config.getSuction());
                    byteList.add((byte) config.getSpray());
                }
            }
        }
        byte[] data = new byte[byteList.size()];
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] = byteList.get(i);
        }
        return data;
    }
}
