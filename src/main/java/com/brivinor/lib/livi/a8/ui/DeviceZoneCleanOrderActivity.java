/*
 * Lets the user set the order in which regions of a stored map are cleaned and sends that order to
 * the robot. The baseline map comes from the "Mode" intent extra. MapView holds a separate map
 * whose clean-order list is edited by taps, and the view's point id list is kept as a mirror of
 * that order for display. Confirming encodes the order and sends it, then waits up to five seconds
 * for a params update with key "125" and up to five more for a refreshed map of the same id before
 * finishing. Back navigation compares the edited order with the baseline order and shows a discard
 * dialog when they differ.
 */
package com.brivinor.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import app.api.DeviceControlFacade;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.codec.Writer2;
import app.codec.WriterUtils;
import app.device.DeviceUtils;
import app.device3.DeviceActivity;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import observer.DataObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceZoneCleanOrderActivity extends DeviceActivity {

    private MapView mapView;
    private View confirmButton;
    /**
     * Baseline map from the device. Its clean order is the reference for hasOrderChanged, and its
     * id filters updates and addresses commands.
     */
    private MapBean mapBean;

    @Override
    public void cancelTranslucentStatusBarHeight(View topView) {
        StatusBarUtil.collapseStatusBarView(this, topView);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.DEVICE_ZONE_CLEAN_ORDER_LAYOUT;
    }

    /**
     * A true result means the discard dialog is already showing, so default back handling is
     * skipped.
     */
    @Override
    public void onBackPressed() {
        boolean hasMapChanged = hasOrderChanged();
        if (!hasMapChanged) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Device updates are applied only between onStart and onStop, when this subscription is
        // active.
        DeviceManager.getInstance().observeCurrentDeviceImmediately(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeCurrentDeviceObserver(dataObserver);
    }

    @Override
    protected void onDestroy() {
        // Cancels both timeouts and subscriptions so nothing calls back after destruction.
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

        int code = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().getDeviceByCode(code);
        // Without a matching map for the extra (default -1), the screen closes immediately.
        if (null == mapBean) {
            Logger2.logMessage("mapBean == null\uff0c\u53ef\u80fd\u7a0b\u5e8f\u88ab\u6740\u4e86\uff0c\u5982\u9700\u7f16\u8f91\u8bf7\u91cd\u8fdb");
            finish();
            return;
        }

        setTitleTxt(ResourceIds2.ORDER_CLEAN_TITLE);
        mapView = findViewById(ViewIds.MAP_VIEW);
        mapView.setMapTouchListener(mapTouchListener);

        confirmButton = findViewById(ViewIds.CONFIRM_BUTTON);
        findViewById(ViewIds.RESET_BUTTON).setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        initData();
    }

    /**
     * Ignores null updates and other map ids. A matching update replaces the baseline, and the
     * view gets copyDeep(false) of it rather than the baseline object.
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
            updateMap(mapBean.copyDeep(false));
        }
    };

    private void initData() {
        mapView.setMapType(20);
        MapBean copy = mapBean.copy();
        // Point ids are seeded from the copy's clean order before the map is applied, so the view
        // starts on the stored order. This mirror list must be updated by every later order
        // change.
        mapView.getMapParms().getPointIds().addAll(copy.getCleanOrder());
        mapView.applyMap(copy, false);
    }

    /**
     * Uses the same compatibility test as the region editor but carries over the clean order,
     * flagging params as changed. Then it rebuilds the point id mirror from whatever order the new
     * map ends with. With no current map in the view, the mirror is left as it was.
     */
    private void updateMap(MapBean mapBean) {
        if(mapBean == null){
            return;
        }
        MapBean parms = mapView.getMapParms().getMap();
        if(parms != null) {
            if (mapBean.isSameLayout(parms) || mapBean.getWidth() >= parms.getWidth() || mapBean.getHeight() >= parms.getHeight()) {
                mapBean.setCleanOrder(parms.getCleanOrder());
                mapView.getMapParms().setChanged(true);
            }

            List<Integer> cleanOrder = mapView.getMapParms().getPointIds();
            cleanOrder.clear();
            cleanOrder.addAll(mapBean.getCleanOrder());
        }
        mapView.setMap(mapBean);
    }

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

        // Tapping a region toggles it in the order: an absent id is appended, a present one is
        // removed. Tapping 4 on [4, 7] gives [7], and tapping it again gives [7, 4]. The mirror is
        // then rebuilt and the map redrawn.
        @Override
        public void setLevel(int regionId) {
            // boxed so that remove() drops the value, not the index
            Integer region = regionId;
            List<Integer> cleanOrder = mapView.getMapParms().getMap().getCleanOrder();
            if (cleanOrder.contains(region)) {
                cleanOrder.remove(region);
            } else {
                cleanOrder.add(region);
            }
            List<Integer> tmpOrder = mapView.getMapParms().getPointIds();
            tmpOrder.clear();
            tmpOrder.addAll(cleanOrder);
            mapView.refreshMap();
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
                submitCurrentOrder();
            } else if (id == ViewIds.RESET_BUTTON) {
                // Both the mirror and the real clean order are cleared. Clearing only one would
                // leave the display and the submitted order out of step.
                mapView.getMapParms().getPointIds().clear();
                mapView.getMapParms().getMap().getCleanOrder().clear();
                mapView.refreshMap();
            }
        }
    };

    /**
     * Main-looper handlers created lazily; re-arming clears prior callbacks so one timeout per
     * handler is pending at most.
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
     * Arms the five-second timeout and subscribes to params updates before submitOrder dispatches
     * the command, so an early reply is still observed.
     */
    private void registerResultObserver() {
        if (null == resultTimeoutHandler) {
            resultTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            resultTimeoutHandler.removeCallbacksAndMessages(null);
        }
        resultTimeoutHandler.postDelayed(this::onResultTimeout, 5000);

        if (null == resultObserver) {
            resultObserver = new DataObserver<Map<String, Object>>() {
                @Override
                public void onChanged(Observable o, Map<String, Object> arg) {
                    // Only a params update containing key "125" counts as the answer to the order
                    // command; all others are ignored.
                    Object o1 = arg.get("125");
                    if (o1 != null) {
                        removeResultObserver();
                        // Sets the result code -7 for the caller. The screen then closes at once
                        // if the current device id differs from the edited map's id, otherwise it
                        // waits for the refreshed map.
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
     * Five seconds passed with no "125" update: the screen drops the wait and shows the timeout
     * message.
     */
    private void onResultTimeout() {
        hideProgressDialog();
        removeResultObserver();
        toastl(ResourceIds2.TIMEOUT_MESSAGE);
    }

    private void onSubmitResult(int eventType, String message, Boolean result) {
        // 事件结果失败的时候，不需要再等待了
        if (null == result || !result) {
            hideProgressDialog();
            removeResultObserver();
        }
    }

    /**
     * The refreshed map did not arrive within five seconds of requesting it.
     */
    private void onAnyoneTimeout() {
        hideProgressDialog();
        removeAnyoneObserver();
        toastl(ResourceIds2.TIMEOUT_MESSAGE);
    }

    /**
     * A failed map request ends the second wait at once.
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
    private boolean hasOrderChanged() {
        // Order matters: Arrays.equals compares element by element, so the same regions in a
        // different sequence count as a change and open the discard dialog.
        Logger2.logMessage("checkChange");
        int[] cleanParms = encodeOrder(mapView.getMapParms().getMap());
        int[] defaultParms = encodeOrder(mapBean);

        if (Arrays.equals(cleanParms, defaultParms)) {
            return false;
        } else {
            confirmDiscardOrder(cleanParms);
            return true;
        }
    }

    /**
     * Copies the bean's clean order and drops ids that have no entry in the regions of the view's
     * current map. This holds even when encoding the baseline, so both sides are filtered against
     * the same region set. For example, order [5, 2, 9] with regions 2 and 5 gives [5, 2]. Null
     * regions give an empty array.
     */
    public int[] encodeOrder(MapBean bean) {
        List<Integer> cleanOrder = new ArrayList<>(bean.getCleanOrder());
        SparseArray<?> spaces = mapView.getMapParms().getMap().getRegions();
        if (spaces == null) {
            return new int[0];
        }
        Iterator<Integer> iterator = cleanOrder.iterator();
        for (; iterator.hasNext(); ) {
            Integer next = iterator.next();
            Object zone = spaces.get(next);
            if (zone == null) {
                iterator.remove();
            }
        }
        int[] result = new int[cleanOrder.size()];
        for (int i = 0, len = result.length; i < len; i++) {
            result[i] = cleanOrder.get(i);
        }
        return result;
    }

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
     * Registers the observer and timeout first, then sends the order with the progress dialog that
     * the result, timeout or observer path later hides.
     */
    private void submitOrder(int[] data) {
        registerResultObserver();
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().customizeOrder(mapBean.getId(), data), this::onSubmitResult));
    }

    /**
     * Submits the filtered current order even if it equals the baseline.
     */
    private void submitCurrentOrder() {
        int[] data = encodeOrder(mapView.getMapParms().getMap());
        submitOrder(data);
    }

    /**
     * The positive button leaves without sending. The negative button submits the order
     * hasOrderChanged already encoded.
     */
    private void confirmDiscardOrder(int[] data) {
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
                        submitOrder(data);
                    }
                })
                .show();
    }
}
