/*
 * Lets the user pick whole rooms on a map for a timer job and returns the resulting data-point map
 * to the caller. The flow follows the location screen: onDeviceReady binds the views and runs
 * initData, onMapListLoaded picks a map and may restore saved data, and the picker result under
 * request code 1 swaps the map. Here the selection is a list of room ids in
 * MapParams.getPointIds(), which map taps toggle through setLevel. updateInfo and save read that
 * list, and the add-zone button is hidden.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.codec.Writer2;
import app.codec.WriterUtils;

import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.device.DeviceUtils;
import app.log.Logger2;
import app.map2.MapListActivity;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.map.SelectZoneInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设置 - 分区清扫
 */
public class DeviceTimerSelectZoneActivity extends MapListActivity {

    /** 模式 */
    private String mode;
    /** 功能页面下发的数据 */
    private HashMap<String, Object> dpsData;
    /** 重复次数 */
    int repeatCount = 1;
    /** 数据 */
    private SelectZoneInfo savedZoneData;

    /** 已选区域 */
    private TextView zoneCountText;
    /** 重复次数 */
    private TextView timesText;
    /** 确定按钮 */
    private View confirmButton;
    /** 地图 */
    private MapView mapView;

    /** 暂无地图面板 */
    private View noMapView;
    /** 暂无地图提示 */
    private TextView noMapText;

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutTimerSelect;
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.titleZone);
        mapView = (MapView) findViewById(ViewIds.viewMap);
        mapView.setMapType(22);
        timesText = (TextView) findViewById(ViewIds.viewTimes);
        zoneCountText = (TextView) findViewById(ViewIds.viewZoneCount);
        zoneCountText.setText(ResourceIds2.zoneCountDefault);
        confirmButton = findViewById(ViewIds.btnConfirm);
        noMapView = findViewById(ViewIds.viewNoMapPanel);
        noMapText = (TextView) findViewById(ViewIds.viewNoMapText);
        // Rooms are chosen by tapping the map, so the add-zone button and the viewHidden view are
        // hidden, and only three views get click handling.
        setViewShow(false, findViewById(ViewIds.btnAddZone), findViewById(ViewIds.viewHidden));
        mapView.setMapTouchListener(mapTouchListener);

        setViewsClickListener(clickListener, this,
                confirmButton,
                ViewIds.btnSelectMap,
                timesText
        );
        initData();
    }

    @Override
    protected void onMapListLoaded(List<MapBean> mapList) {
        if (getCurMap() == null) {
            MapBean map;
            if (savedZoneData == null) {
                map = selectDefaultMap(mapList, 0);
            } else {
                map = selectDefaultMap(mapList, savedZoneData.getMapId());
                if (map != null && map.getId() == savedZoneData.getMapId()) {
                    // 已知地图存在，检查回显区域的正确性，防止id无效的情况
                    boolean saveZone = true;
                    List<Integer> ids = savedZoneData.getZoneIds();
                    Set<Integer> set = map.getSelectedIdSet();
                    for (Integer id : ids) {
                        if (!set.contains(id)) {
                            saveZone = false;
                            break;
                        }
                    }
                    if (saveZone) {
                        mapView.getMapParms().getPointIds().addAll(ids);
                        repeatCount = savedZoneData.getRepeatCount();
                    }
                }
            }
            applyMap(map);
        }
    }

    private MapBean getCurMap() {
        return mapView.getMapParms().getMap();
    }

    private void initData() {
        mode = getIntent().getStringExtra("String");
        dpsData = (HashMap<String, Object>) getIntent().getSerializableExtra("Serializable");
        Logger2.logObjects("mode:", mode);
        Logger2.logObjects("dps:", dpsData);
        // Saved room ids are used only when the dps were written for this same mode.
        if (dpsData != null) {
            String cleanMode = DeviceUtils.getRobotApi().getDpAnalysisValue(dpsData, "101", "cleanMode", "");
            if (TextUtils.equals(mode, cleanMode)) {
                savedZoneData = DeviceUtils.getRobotApi().getSelectZoneInfo(dpsData);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            MapBean oldMap = getCurMap();
            int mapId = data.getIntExtra("Mode", 0);
            MapBean selectedMap = findCachedMap(mapId);
            if (selectedMap == null) {
                return;
            }

            // Room ids belong to one map, so switching maps clears them, while picking the same
            // map keeps them.
            if (oldMap != null && oldMap.getId() != mapId) {
                mapView.getMapParms().getPointIds().clear();
            }

            applyMap(selectedMap);
        }
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBar) {
        StatusBarUtil.collapseStatusBarView(this, statusBar);
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBar) {
        StatusBarUtil.applyStatusBarHeight(this, statusBar);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btnConfirm) {
                save();
            } else if (id == ViewIds.btnSelectMap) {
                // The picker is not opened while DeviceManager has no device list.
                if (DeviceManager.getInstance().getDeviceList() == null) {
                    return;
                }
                toActivity(1, DeviceTimerSelectMapActivity.class);
            } else if (id == ViewIds.viewTimes) {
                // Each tap cycles the count 1→2→3→1.
                repeatCount++;
                if (repeatCount > 3) {
                    repeatCount = 1;
                }
                updateInfo();
            }
        }
    };

    private Writer2 mapTouchListener = new Writer2() {
        @Override
        public void bindTarget(LocationZone zone) {
            WriterUtils.bindTarget(this, zone);
        }

        // The tapped level is treated as a room id and toggled in the selection: with [2], tapping
        // 2 gives [] and then tapping 4 gives [4].
        @Override
        public void setLevel(int level) {
            // 点击房间时切换其选中状态
            List<Integer> selectedIds = mapView.getMapParms().getPointIds();
            if (selectedIds.contains(level)) {
                // The cast picks List.remove(Object), which removes the value; an int argument
                // would remove by index.
                selectedIds.remove((Integer) level);
            } else {
                selectedIds.add(level);
            }
            updateInfo();
            // The labels and the map are refreshed after each toggle, so the highlighted rooms
            // match the count shown.
            mapView.refreshMap();
        }

        @Override
        public void setMode(byte mode) {
            WriterUtils.setMode(this, mode);
        }

        @Override
        public void reset() {
            // Unlike the location screen, reset goes to WriterUtils and does not refresh the
            // labels.
            WriterUtils.resetWriter(this);
        }

        @Override
        public void setEnabled(boolean enabled) {
            WriterUtils.setEnabled(this, enabled);
        }
    };

    private void updateInfo() {
        timesText.setText("×" + repeatCount);
        // The count is the number of selected room ids; with none selected, the noZoneTip text is
        // shown.
        int count = mapView.getMapParms().getPointIds().size();
        if (count > 0) {
            zoneCountText.setText(getString(ResourceIds2.zoneCountFormat, count));
        } else {
            zoneCountText.setText(ResourceIds2.noZoneTip);
        }
    }

    private void applyMap(MapBean map) {
        if (map == null || map.isInvalid()) {
            setViewShow(true, noMapView);
            setViewShow(false, mapView);
            noMapText.setText(ResourceIds2.noMapHint);
        } else {
            setViewShow(false, noMapView);
            setViewShow(true, mapView);
            // A room reset is asked for on the first map, or when size or data differ from the
            // current map.
            MapBean oldMap = getCurMap();
            if (oldMap == null
                    || oldMap.getWidth() != map.getWidth()
                    || oldMap.getHeight() != map.getHeight()
                    || !map.isSameData(oldMap)) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(map);
        }
        updateInfo();
    }

    /**
     * Checks that there is a valid map and at least one room, then merges selectClean's output
     * with the setCurrentMap key/value pair and returns it with the mode.
     */
    private void save() {
        MapBean curMap = getCurMap();
        if (curMap == null || curMap.isInvalid()) {
            toasts(ResourceIds2.noMapTip);
            return;
        }
        List<Integer> list = mapView.getMapParms().getPointIds();
        if (list.size() == 0) {
            toasts(ResourceIds2.noZoneTip);
            return;
        }
        Map<String, Object> dp1 = DeviceUtils.getRobotApi().selectClean("timer", curMap.getId(), repeatCount, list);
        KeyValueBean cm = DeviceUtils.getRobotApi().setCurrentMap("setMap", curMap.getId());
        dp1.put(cm.getKey(), cm.getValue());
        // Only a HashMap can be put as the Serializable extra; with any other Map type the
        // activity finishes without setting RESULT_OK.
        if (dp1 instanceof HashMap) {
            Intent data = IntentBuilder.newBuilder()
                    .putStringValue(mode)
                    .putSerializableValue((HashMap<String, Object>) dp1)
                    .toIntent();
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
