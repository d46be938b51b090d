/*
 * Runs a screen for editing a device map's forbidden zones and sending them to the robot. Zones
 * are added from buttons at the view centre, converted into map coordinates, and drawn by the
 * MapView; any edit first tries to pause a running robot. Refresh checks for contact with the
 * recharge point or robot, then sends the zones and waits up to 5 s for keys "119", "120" and
 * "121". It then asks for a "onePic" map and leaves once a map update arrives. Back presses send
 * "continue" when this screen paused the robot, and live map updates keep the local zone list.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.map.helper.A8MapHelper;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.api.DeviceControlFacade;
import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.codec.MapDrawProvider;
import app.codec.Writer2;
import app.codec.WriterUtils;
import app.device.DeviceUtils;
import app.device3.DeviceActivity;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import observer.DataObserver;
import pin.PinInfo;
import app.resources.AppIntegerIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class DeviceForbiddenZoneActivity extends DeviceActivity {
    /**
     * Throttle for pause commands: pauseCleaning sends nothing while a command is pending or
     * within 1000 ms of the last one it sent.
     */
    private long lastCommandTime;
    private boolean commandPending = false;
    /**
     * Set once a pause command completes; onBackPressed uses it to decide whether to send
     * "continue" before leaving.
     */
    private boolean cleanPaused;
    /**
     * Blocks a second "continue" command while the first is in flight; nothing shown here clears
     * it again.
     */
    private boolean resumePending;

    private DataObserver<MapBean> onePicObserver;
    private DataObserver<Map<String, Object>> zoneResultObserver;
    private Handler timeoutHandler;
    private Handler onePicHandler;
    /**
     * Collects which of requiredKeys have appeared in parameter updates since the last submit; a
     * set, so a key reported twice counts once.
     */
    private Set<String> receivedKeys;
    private String[] requiredKeys;

    /**
     * Registered in onStart and removed in onStop, so live maps only arrive while the screen is
     * visible; maps whose id differs from the one being edited are ignored.
     */
    private DataObserver<MapBean> dataUpdateObserver = new DataObserver<MapBean>() {
        @Override
        public void update(Observable observable, MapBean mapBean) {
            Logger2.logMessage("dataUpdate");
            if(mapBean == null) {
                return;
            }
            if(mapBean.getId() != DeviceForbiddenZoneActivity.this.mapBean.getId()) {
                return;
            }
            updateMap(mapBean);
        }
    };

    private MapView mapView;
    private View zoneHintView;
    /**
     * Passed to the MapView in onDeviceReady; besides the WriterUtils delegation, it shows a mode
     * toast and tracks whether a touch edit is in progress.
     */
    private Writer2 mapTouchListener = new Writer2() {
        @Override
        public void setMode(byte b) {
            toasts(b == 0 ? ResourceIds2.TOAST_MODE_OFF : ResourceIds2.TOAST_MODE_ON);
        }

        @Override
        public void bindTarget(LocationZone locationZone) {
            WriterUtils.bindTarget(this, locationZone);
        }

        @Override
        public void reset() {
            WriterUtils.resetWriter(this);
        }

        @Override
        public void setLevel(int i) {
            WriterUtils.setLevel(this, i);
        }

        @Override
        public void setEnabled(boolean b) {
            // While busy is true, back, title-back and the zone buttons are ignored; starting an
            // edit also tries to pause the robot.
            busy = b;
            if(b) {
                pauseCleaning();
            }
        }
    };

    private MapBean mapBean;
    private boolean busy;

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.LAYOUT_DEVICE_FORBIDDEN_ZONE;
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void titleBack(View view) {
        if(busy) {
            return;
        }
        onBackPressed();
    }

    /**
     * Leaves at once unless this screen paused the robot and the device still reports pause. In
     * that case it sends "continue" behind a progress dialog and leaves from onResumeResult, or
     * from onProgressKeyBack if a key is pressed on the dialog.
     */
    @Override
    public void onBackPressed() {
        if(busy) {
            return;
        }
        if(cleanPaused && DeviceUtils.getRobotApi().deviceIsPause(deviceBean)) {
            if(resumePending) {
                return;
            }
            resumePending = true;
            showProgressDialogDo(
                    DeviceControlFacade
                            .getDeviceControlApiFor(this)
                            .deviceControl(DeviceUtils.getRobotApi().sendCleanMode("continue"), false, this::onResumeResult),
                    this::onProgressKeyBack);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves whatever the command result, so a failed resume does not keep the user on the screen.
     */
    private void onResumeResult(int code, String key, Boolean result) {
        hideProgressDialog();
        super.onBackPressed();
    }

    /**
     * Returning false leaves the key event unconsumed for the dialog.
     */
    private boolean onProgressKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        super.onBackPressed();
        return false;
    }

    /**
     * Tries two ways to stop the robot before an edit, and sends at most one command per call.
     */
    private void pauseCleaning() {
        if(commandPending) {
            return;
        }

        // Example: a call 600 ms after the last sent command returns here; one after 1200 ms goes
        // on.
        if(System.currentTimeMillis() - lastCommandTime < 1000) {
            return;
        }

        if(CleanConfigProvider.getInstance().isCleanAllowed()) {
            if(CleanConfigProvider.getInstance().isCleanAllowed()) {
                PinInfo pinToInfo = DeviceUtils.getRobotApi().getPinToInfo(deviceBean.getDps());
                if(pinToInfo != null) {
                    // Only a "start" status takes this path; a combined pause-and-stop command is
                    // sent and the method returns without checking the running state.
                    if ("start".equals(pinToInfo.getStatus())) {
                        lastCommandTime = System.currentTimeMillis();
                        commandPending = true;

                        KeyValueBean pauseCmd = DeviceUtils.getRobotApi().sendCleanMode("pause");
                        KeyValueBean stopCmd = DeviceUtils.getRobotApi().stopPinTo();

                        // Both commands go out in one request; if they shared a key, the later put
                        // would replace the pause value.
                        Map<String, Object> commands = new HashMap<>();

                        commands.put(pauseCmd.getKey(), pauseCmd.getValue());
                        commands.put(stopCmd.getKey(), stopCmd.getValue());

                        DeviceControlFacade.getDeviceControlApiFor(this)
                                .deviceControl(commands, false, this::onPausedStart);
                        return;
                    }
                }
            }
        }

        // Pauses only when the edited map is the current device's map, matched by id, so editing
        // another map never pauses the robot.
        if (DeviceUtils.getRobotApi().deviceIsRuning(deviceBean, false)) {
            MapBean currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if(mapBean != null && currentDevice != null && mapBean.getId() == currentDevice.getId()) {
                lastCommandTime = System.currentTimeMillis();
                commandPending = true;
                DeviceControlFacade.getDeviceControlApiFor(this)
                        .deviceControl(DeviceUtils.getRobotApi().sendCleanMode("pause"), false, this::onPausedCurrent);
            }
        }
    }

    /**
     * Both callbacks mark the robot as paused regardless of the result value and free the throttle
     * for the next command.
     */
    private void onPausedStart(int i, String s, Boolean result) {
        cleanPaused = true;
        commandPending = false;
    }

    private void onPausedCurrent(int i, String s, Boolean result) {
        cleanPaused = true;
        commandPending = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceManager.getInstance().observeCurrentDeviceImmediately(dataUpdateObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeCurrentDeviceObserver(dataUpdateObserver);
    }

    /**
     * Cancels both pending waits so their timeouts cannot fire and their observers stay
     * unregistered after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelResultWait();
        cancelOnePicWait();
    }

    /**
     * Loads the map named by the launch intent, wires the view and buttons, then copies the map
     * into the view through initData.
     */
    @Override
    public void onDeviceReady() {
        setLightMode();

        // A missing "Mode" extra gives -1, which is still passed to getDeviceByCode; a null result
        // ends the screen before any view is touched.
        int mode = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().getDeviceByCode(mode);
        if (mapBean == null) {
            Logger2.logMessage("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitleTxt(ResourceIds2.TITLE_FORBIDDEN_ZONE);
        mapView = findViewById(ViewIds.MAP_VIEW);
        mapView.setMapTouchListener(mapTouchListener);

        zoneHintView = findViewById(ViewIds.ZONE_HINT);

        TextView hintText = findViewById(ViewIds.TITLE_TEXT);
        hintText.setText(ResourceIds2.HINT_FORBIDDEN_ZONE);
        // The hint's visibility follows isInvalid(), and updateMap refreshes it whenever a live
        // map arrives.
        setViewShow(mapBean.isInvalid(), zoneHintView);

        findViewById(ViewIds.ADD_RECTANGLE).setOnClickListener(clickListener);
        findViewById(ViewIds.ADD_ZONE_TYPE_1).setOnClickListener(clickListener);
        findViewById(ViewIds.ADD_ZONE_TYPE_2).setOnClickListener(clickListener);
        findViewById(ViewIds.REFRESH_ZONES).setOnClickListener(clickListener);

        initData();

        // When the configured value is 2 the type-2 button is hidden, so only the rectangle and
        // type-1 buttons stay.
        int mode2 = getResources().getInteger(AppIntegerIds.CONFIG_ZONE_MODE);
        if(mode2 == 2) {
            setViewShow(false, findViewById(ViewIds.ADD_ZONE_TYPE_2));
        }
    }

    /**
     * True if any forbidden zone touches the recharge point as judged by A8MapHelper; false with
     * no bitmap yet or an empty zone list.
     */
    private boolean hasRechargeContact(MapBean mapBean) {
        List<LocationZone> forbiddenZones = mapBean.getForbiddenZones();
        Bitmap map2Bitmap = mapView.getMapParms().getMapBitmap();
        if(map2Bitmap == null) {
            return false;
        }

        if(forbiddenZones.size() > 0) {
            for (LocationZone forbiddenZone : forbiddenZones) {
                if (A8MapHelper.getInstance().checkZoneContactRecharge(forbiddenZone, mapBean, map2Bitmap)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasRechargeContact but against the robot position; this check does not use the
     * bitmap, yet it still returns false when there is none.
     */
    private boolean hasRobotContact(MapBean mapBean) {
        List<LocationZone> forbiddenZones = mapBean.getForbiddenZones();
        Bitmap map2Bitmap = mapView.getMapParms().getMapBitmap();
        if(map2Bitmap == null) {
            return false;
        }

        if(forbiddenZones.size() > 0) {
            for (LocationZone forbiddenZone : forbiddenZones) {
                if (A8MapHelper.getInstance().checkZoneContactRobot(forbiddenZone, mapBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dispatches the four buttons by view id; ignored during a touch edit so the zone list does
     * not change under the user's finger.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if(busy) {
                return;
            }

            int id = v.getId();
            if(id == ViewIds.ADD_RECTANGLE) {
                addRectangleZone();
            } else if(id == ViewIds.ADD_ZONE_TYPE_1) {
                addZoneOfType((byte) 1);
            } else if(id == ViewIds.ADD_ZONE_TYPE_2) {
                addZoneOfType((byte) 2);
            } else if(id == ViewIds.REFRESH_ZONES) {
                refreshForbiddenZones(true);
            }
        }
    };

    /**
     * With alertVisible true, a recharge contact is reported before a robot contact, and either
     * stops the submit with a dialog. The dialog's retry button calls back with false to skip both
     * checks.
     */
    private void refreshForbiddenZones(boolean alertVisible) {
        MapBean mapBean = mapView.getMapParms().getMap();
        if(alertVisible) {
            if (hasRechargeContact(mapBean)) {
                showConfirmDialog(getString(ResourceIds2.MSG_RECHARGE_CONTACT));
                return;
            }
            if (hasRobotContact(mapBean)) {
                showConfirmDialog(getString(ResourceIds2.MSG_ROBOT_CONTACT));
                return;
            }
        }
        Map<String, Object> zones = DeviceUtils.getRobotApi().updateForbiddenZones(mapBean);
        Iterator<Map.Entry<String, Object>> itr = zones.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, Object> entry = itr.next();
            Object value = entry.getValue();
            if (value != null) {
                // Any value longer than 256 characters aborts the whole submit with a toast. For
                // example, a 300-character zone string sends nothing.
                if (value.toString().length() > 256) {
                    toasts(ResourceIds2.TOAST_ZONE_LIMIT);
                    return;
                }
            }
        }
        requestForbiddenZones(zones);
    }

    /**
     * Adds a type-0 zone at the view centre, refusing while the map or its bitmap size is not
     * ready and once 10 such zones exist.
     */
    private void addRectangleZone() {
        MapParams mapParms = mapView.getMapParms();
        if(mapParms.getMap() == null || mapParms.getBitmapWidth() == 0 || mapParms.getBitmapHeight() == 0) {
            return;
        }

        int zoneCount = countZonesOfType((byte) 0);
        if(zoneCount >= 10) {
            toasts(ResourceIds2.TOAST_RECT_ZONE_LIMIT);
            return;
        }

        float[] matrixValues = mapParms.fetchMatrixValues(false);
        float matrixScale = matrixValues[0];
        float centerX = (float) (mapView.getWidth() / 2);
        float centerY = (float) (mapView.getHeight() / 2);
        // Each new zone is nudged diagonally by its count: with 4 existing zones the offset is 0,
        // with 0 it is -4 steps.
        float offset = ((float) (zoneCount - 4)) * MapDrawProvider.TIMEOUT_MS;
        float rectRadius = MapDrawProvider.MAX_SIZE;
        // The half-size is held between 10 and 160 map-scale units halved. At scale 2 that range
        // is 10..160 view pixels.
        float minRadius = 10f * matrixScale / 2.0f;
        float maxRadius = 160f * matrixScale / 2.0f;
        if(rectRadius < minRadius) {
            rectRadius = minRadius;
        } else if (rectRadius > maxRadius) {
            rectRadius = maxRadius;
        }
        // Top and bottom are both centerY + offset, so this zone starts as a horizontal span
        // 2·rectRadius wide.
        addZone((byte) 0, centerX - rectRadius + offset, centerY + offset, centerX + rectRadius + offset, centerY + offset);
    }

    /**
     * Same placement as addRectangleZone for the given type, but with a square of side
     * 2·rectRadius and its own limit toast.
     */
    private void addZoneOfType(byte type) {
        MapParams mapParms = mapView.getMapParms();
        if(mapParms.getMap() == null || mapParms.getBitmapWidth() == 0 || mapParms.getBitmapHeight() == 0) {
            return;
        }

        int zoneCount = countZonesOfType(type);
        if(zoneCount >= 10) {
            toasts(ResourceIds2.TOAST_ZONE_LIMIT);
            return;
        }

        float[] matrixValues = mapParms.fetchMatrixValues(false);
        float matrixScale = matrixValues[0];
        float centerX = (float) (mapView.getWidth() / 2);
        float centerY = (float) (mapView.getHeight() / 2);
        float offset = ((float) (zoneCount - 4)) * MapDrawProvider.TIMEOUT_MS;
        float rectRadius = MapDrawProvider.MAX_SIZE;
        float minRadius = 10f * matrixScale / 2.0f;
        float maxRadius = 160f * matrixScale / 2.0f;
        if(rectRadius < minRadius) {
            rectRadius = minRadius;
        } else if (rectRadius > maxRadius) {
            rectRadius = maxRadius;
        }
        addZone(type, centerX - rectRadius + offset, centerY - rectRadius + offset, centerX + rectRadius + offset, centerY + rectRadius + offset);
    }

    // 将视图坐标转换成绿图坐标
    private void addZone(byte type, float left, float top, float right, float bottom) {
        // Pauses first so the robot stops before the new zone reaches the map.
        pauseCleaning();

        MapParams mapParams = mapView.getMapParms();
        float[] napTransformValues = mapParams.fetchMatrixValues(false);
        float napTransformTranslateX = napTransformValues[2];
        float napTransformTranslateY = napTransformValues[5];
        float napTransformScaleX = napTransformValues[0];
        float napTransformScaleY = napTransformValues[4];
        int mapOriginX = mapParams.getOffsetX();
        int mapOriginY = mapParams.getOffsetY();
        // Example: view x 500, translate 100, scale 2, origin 0 gives map x (500-100)/2+0 = 200.
        left = ((left - napTransformTranslateX) / napTransformScaleX) + (float) mapOriginX;
        top = ((top - napTransformTranslateY) / napTransformScaleY) + (float) mapOriginY;
        right = ((right - napTransformTranslateX) / napTransformScaleX) + (float) mapOriginX;
        bottom = ((bottom - napTransformTranslateY) / napTransformScaleY) + (float) mapOriginY;

        int mapWidth = mapParams.getBitmapWidth();
        int mapHeight = mapParams.getBitmapHeight();
        // Zones may reach up to 200 map units past the map on each side. With origin 0 and width
        // 300, x is kept within -200..500.
        int minX = mapOriginX - 200;
        int minY = mapOriginY - 200;
        int maxX = mapOriginX + mapWidth + 200;
        int maxY = mapOriginY + mapHeight + 200;

        boolean clampedLeft = false;
        boolean clampedTop = false;
        boolean clampedRight = false;
        boolean clampedBottom = false;
        if (left < ((float) minX)) {
            // Moving to the edge keeps the width, truncated to whole units because Math.round
            // returns an int divided by 100: left -250, right -180, minX -200 gives width 70, so
            // right -130 and left -200.
            right = ((float) (Math.round((right - left) * 100.0f) / 100)) + ((float) minX);
            left = (float) minX;
            clampedLeft = true;
        }
        if (top < ((float) minY)) {
            bottom = ((float) (Math.round((bottom - top) * 100.0f) / 100)) + ((float) minY);
            top = (float) minY;
            clampedTop = true;
        }
        // Right and bottom are checked after left and top, so a box wider than the whole range
        // ends pinned to maxX or maxY.
        if (right > ((float) maxX)) {
            left = ((float) maxX) - ((float) (Math.round((right - left) * 100.0f) / 100));
            right = (float) maxX;
            clampedRight = true;
        }
        if (bottom > ((float) maxY)) {
            top = ((float) maxY) - ((float) (Math.round((bottom - top) * 100.0f) / 100));
            bottom = (float) maxY;
            clampedBottom = true;
        }

        // Only clamped zones are checked, because two zones clamped against the same edge can end
        // with identical coordinates. A match shifts the new zone and rescans, at most 10 times.
        if (clampedLeft || clampedRight || clampedTop || clampedBottom) {
            List<LocationZone> mapZones = mapView.getMapParms().getMap().getForbiddenZones();
            int shiftCount = 0;
            for (int i = 0; i < mapZones.size(); i++) {
                LocationZone forbiddenZone = mapZones.get(i);
                boolean sameRange = true;
                if (forbiddenZone.getType() == type) {
                    float[] mapZoneRect = forbiddenZone.getPath();
                    if (type == 0) {
                        if (left != mapZoneRect[0] || top != mapZoneRect[1] || right != mapZoneRect[2] || bottom != mapZoneRect[3]) {
                            sameRange = false;
                        }
                    } else {
                        // Polygon zones match when their first six path values equal the top-left,
                        // top-right and bottom-right corners of the new box.
                        if (!(left == mapZoneRect[0] && top == mapZoneRect[1] && right == mapZoneRect[2] && top == mapZoneRect[3] && right == mapZoneRect[4] && bottom == mapZoneRect[5])) {
                            sameRange = false;
                        }
                    }
                    if (sameRange) {
                        if (shiftCount < 10) {
                            // move the clamped zone away from the edge so it does not overlap an existing one
                            float step = MapDrawProvider.TIMEOUT_MS / napTransformScaleX;
                            // The step is the view offset divided by the X scale, so the shift is
                            // in map units; at scale 2 it is half the constant.
                            if (clampedLeft) {
                                left += step;
                                right += step;
                            }
                            if (clampedRight) {
                                left -= step;
                                right -= step;
                            }
                            if (clampedTop) {
                                top += step;
                                bottom += step;
                            }
                            if (clampedBottom) {
                                top -= step;
                                bottom -= step;
                            }
                            shiftCount++;
                            // restart the scan with the shifted position
                            i = -1;
                        }
                    }
                }
            }
        }
        // Type 0 stores {left, top, right, bottom}; other types store four corners clockwise from
        // top-left as eight values.
        LocationZone zone = new LocationZone();
        zone.setType(type);
        if(type == 0) {
            zone.setPath(new float[]{left, top, right, bottom});
        } else {
            zone.setPath(new float[]{left, top, right, top, right, bottom, left, bottom});
        }
        // The zone goes straight into the view's map and is selected, so the user can adjust it
        // before refreshing; invalidate redraws it.
        mapView.getMapParms().getMap().getForbiddenZones().add(zone);
        mapView.getMapParms().setSelected(zone);
        mapView.invalidate();
    }

    /**
     * The view gets mapBean.copy(), not the instance returned by getDeviceByCode; this.mapBean now
     * refers to that copy.
     */
    private void initData() {
        mapView.setMapType(12);
        mapBean = mapBean.copy();
        mapView.applyMap(mapBean, false);
    }

    // 不用向机器人更新数据
    private void updateMap(MapBean mapBean) {
        if(mapBean == null) {
            return;
        }

        // The incoming map is copied before its zone list is changed below.
        MapBean copyMap = mapBean.copyDeep(false);

        // When the layout differs and the new map is smaller in both directions, the device's
        // zones are kept and the selection is cleared. Otherwise the local zone list replaces the
        // incoming one, so unsent edits survive a live refresh.
        if(!copyMap.isSameLayout(this.mapBean)
                && (this.mapBean == null || copyMap.getWidth() < this.mapBean.getWidth())
                && copyMap.getHeight() < this.mapBean.getHeight()) {
            mapView.getMapParms().setSelected(null);
        } else {
            List<LocationZone> paths = copyMap.getForbiddenZones();
            paths.clear();
            paths.addAll(this.mapBean.getForbiddenZones());
            mapView.getMapParms().setDrawMarkers(true);
        }

        mapView.setMap(copyMap);
        this.mapBean = copyMap;
        setViewShow(copyMap.isInvalid(), zoneHintView);
    }

    /**
     * Second phase after the zones are accepted: requests a "onePic" map and waits up to 5 s; the
     * first current-device update then closes the dialog and leaves.
     */
    private void requestOnePic() {
        if (onePicHandler == null) {
            onePicHandler = new Handler(Looper.getMainLooper());
        } else {
            onePicHandler.removeCallbacksAndMessages(null);
        }

        // Posting again after removeCallbacksAndMessages keeps only one timeout pending across
        // repeated calls.
        onePicHandler.postDelayed(this::onOnePicTimeout, 5 * 1000);

        // Created once and reused, so cancelOnePicWait always removes the same instance that was
        // registered.
        if(onePicObserver == null) {
            onePicObserver = new DataObserver<MapBean>() {
                @Override
                public void update(Observable observable, MapBean mapBean) {
                    hideProgressDialog();
                    cancelOnePicWait();
                    onBackPressed();
                }
            };
        }

        DeviceManager.getInstance()
                .observeCurrentDevice(onePicObserver);

        showProgressDialogDo(
                DeviceControlFacade
                        .getDeviceControlApiFor(this)
                        .deviceControl(DeviceUtils.getRobotApi().getMap("onePic"), this::onOnePicResult));
    }

    /**
     * A null or false result ends the wait at once; on success the observer or the timeout
     * finishes it.
     */
    private void onOnePicResult(int code, String key, Boolean result) {
        if (result == null || !result) {
            cancelOnePicWait();
            hideProgressDialog();
        }
    }

    /**
     * Leaves even without the new map, then shows the timeout toast.
     */
    private void onOnePicTimeout() {
        hideProgressDialog();

        cancelOnePicWait();
        onBackPressed();
        toastl(ResourceIds2.TOAST_TIMEOUT);
    }

    /**
     * Sends the zone map and waits until every required key has appeared in parameter updates, or
     * 5 s pass. Each call resets the timer and clears keys from an earlier attempt.
     */
    private void requestForbiddenZones(Map<String, Object> zones) {
        if(timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        timeoutHandler.postDelayed(this::onDataTimeout, 5 * 1000);

        if(receivedKeys == null) {
            receivedKeys = new HashSet<>();
        } else {
            receivedKeys.clear();
        }

        if(requiredKeys == null) {
            requiredKeys = new String[] {"119", "120", "121"};
        }

        if(zoneResultObserver == null) {
            zoneResultObserver = new DataObserver<Map<String, Object>>() {
                @Override
                public void update(Observable observable, Map<String, Object> result) {
                    // Keys can arrive across several updates; each update adds only the keys it
                    // carries with a non-null value.
                    for (String requireKey : requiredKeys) {
                        if(result.get(requireKey) != null) {
                            receivedKeys.add(requireKey);
                        }
                    }

                    // The size can only equal the length once all three distinct keys have been
                    // seen.
                    if(receivedKeys.size() == requiredKeys.length) {
                        cancelResultWait();
                        setResult(-7);
                        // If the robot's current map is not the one edited, no fresh map is
                        // expected, so the screen closes instead of requesting one.
                        if(DeviceManager.getInstance().getCurrentDevice() != null
                                && DeviceManager.getInstance().getCurrentDevice().getId() != mapView.getMapParms().getMap().getId()) {
                            hideProgressDialog();
                            onBackPressed();
                        } else {
                            requestOnePic();
                        }
                    }
                }
            };
        }

        DeviceManager.getInstance()
                .observeParams(zoneResultObserver);

        showProgressDialogDo(
                DeviceControlFacade
                        .getDeviceControlApiFor(this)
                        .deviceControl(zones, this::onForbiddenUpdateResult));
    }

    /**
     * A null or false send result stops the wait and closes the dialog, leaving the user on the
     * screen to retry.
     */
    private void onForbiddenUpdateResult(int code, String key, Boolean result) {
        if (result == null || !result) {
            cancelResultWait();
            hideProgressDialog();
        }
    }

    /**
     * The timeout still sets result -7 before leaving, the same code as a full success.
     */
    private void onDataTimeout() {
        hideProgressDialog();

        cancelResultWait();
        setResult(-7);
        onBackPressed();
        toastl(ResourceIds2.TOAST_TIMEOUT);
    }

    /**
     * Does nothing for a wait that was never started, so onDestroy can always call it.
     */
    private void cancelOnePicWait() {
        if(onePicHandler != null) {
            onePicHandler.removeCallbacksAndMessages(null);
        }

        if(onePicObserver != null) {
            DeviceManager.getInstance()
                    .removeCurrentDeviceObserver(onePicObserver);
        }
    }

    /**
     * Counterpart of cancelOnePicWait for the zone-submit wait; it clears the timer and the params
     * observer.
     */
    private void cancelResultWait() {
        if(timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        if(zoneResultObserver != null) {
            DeviceManager.getInstance()
                    .removeParamsObserver(zoneResultObserver);
        }
    }

    /**
     * Counts zones in the view's current map, the same list addZone appends to; used for the
     * 10-zone limit and the placement offset.
     */
    private int countZonesOfType(byte type) {
        int zoneCount = 0;
        List<LocationZone> paths = mapView.getMapParms().getMap().getForbiddenZones();
        for (LocationZone path : paths) {
            if(path.getType() == type) {
                zoneCount++;
            }
        }
        return zoneCount;
    }

    /**
     * The confirm button leaves through onBackPressed, which may resume cleaning first; the retry
     * button resubmits without the contact checks.
     */
    private void showConfirmDialog(String content) {
        MessageDialog2 dialog = new MessageDialog2(this);
        dialog
                .setTitle(content)
                .setPositiveButtonRes(ResourceIds2.BUTTON_CONFIRM, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        DeviceForbiddenZoneActivity.this.onBackPressed();
                    }
                })
                .setNegativeButtonRes(ResourceIds2.BUTTON_RETRY, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        refreshForbiddenZones(false);
                    }
                })
                .show();
    }
}
