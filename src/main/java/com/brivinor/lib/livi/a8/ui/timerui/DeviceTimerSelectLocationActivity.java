/*
 * Lets the user place rectangular cleaning zones on a map for a timer job and returns the
 * resulting data-point map to the caller. onDeviceReady binds the views and reads the caller's
 * mode and dps through initData. When the map list arrives, onMapListLoaded picks a map and, if
 * the dps belong to this mode and name that same map, restores their zones and repeat count. The
 * map picker opens with request code 1, and its result swaps the shown map. The zones and the
 * current selection live in the MapView's MapParams, which addZone, updateInfo and save all read
 * and change.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.codec.MapDrawProvider;
import app.codec.Writer2;
import app.codec.WriterUtils;

import app.device.DeviceUtils;
import app.log.Logger2;
import app.map2.MapListActivity;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.map.PaintData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置 - 区域清扫
 */
public class DeviceTimerSelectLocationActivity extends MapListActivity {

    /** 模式 */
    private String mode;
    /** 功能页面下发的数据 */
    private HashMap<String, Object> dpsData;
    /** 重复次数 */
    private int repeatCount = 1;
    /** 数据 */
    private PaintData savedPaintData;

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
        setTitleTxt(ResourceIds2.titleLocation);
        mapView = (MapView) findViewById(ViewIds.viewMap);
        mapView.setMapType(23);
        timesText = (TextView) findViewById(ViewIds.viewTimes);
        zoneCountText = (TextView) findViewById(ViewIds.viewZoneCount);
        zoneCountText.setText(ResourceIds2.zoneCountDefault);
        confirmButton = findViewById(ViewIds.btnConfirm);
        noMapView = findViewById(ViewIds.viewNoMapPanel);
        noMapText = (TextView) findViewById(ViewIds.viewNoMapText);
        // The touch listener's reset only refreshes the zone count and repeat labels, so those
        // labels follow changes made on the map.
        mapView.setMapTouchListener(mapTouchListener);

        // The confirm button, the map and add-zone buttons and the times label all share
        // clickListener, which dispatches on the view id.
        setViewsClickListener(clickListener, this,
                confirmButton,
                ViewIds.btnSelectMap,
                ViewIds.btnAddZone,
                timesText
        );
        // initData fills mode and savedPaintData, which onMapListLoaded reads when it restores
        // zones.
        initData();
    }

    @Override
    protected void onMapListLoaded(List<MapBean> mapList) {
        // A map is chosen only while none is set, so a list that arrives later does not replace a
        // map the user already has.
        if (getCurMap() == null) {
            MapBean map;
            if (savedPaintData == null) {
                map = selectDefaultMap(mapList, 0);
            } else {
                map = selectDefaultMap(mapList, savedPaintData.getMapId());
                // The id check covers selectDefaultMap returning some other map: saved zones are
                // in that map's coordinates, so they are restored only onto the map they were
                // drawn for.
                if (map != null && map.getId() == savedPaintData.getMapId()) {
                    mapView.getMapParms().getElements().addAll(savedPaintData.getZones());
                    repeatCount = savedPaintData.getRepeatCount();
                }
            }
            // applyMap also accepts null or an invalid map and then shows the no-map panel.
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
        // Saved zones are used only when the dps were written for the same mode; dps from another
        // clean mode leave savedPaintData null, and the screen starts empty with a repeat count of
        // 1.
        if (dpsData != null) {
            String cleanMode = DeviceUtils.getRobotApi().getDpAnalysisValue(dpsData, "101", "cleanMode", "");
            if (TextUtils.equals(mode, cleanMode)) {
                savedPaintData = DeviceUtils.getRobotApi().getPaintData(dpsData);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the toActivity(1, ...) call that opens
        // DeviceTimerSelectMapActivity.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            MapBean oldMap = getCurMap();
            int mapId = data.getIntExtra("Mode", 0);
            MapBean selectedMap = findCachedMap(mapId);
            // An id that is not in the map cache is ignored, and the current map and zones stay as
            // they are.
            if (selectedMap == null) {
                return;
            }

            // Zones are tied to one map, so choosing a different map drops them and the selection,
            // while picking the same map again keeps them.
            if (oldMap != null && oldMap.getId() != mapId) {
                mapView.getMapParms().getElements().clear();
                mapView.getMapParms().setSelected(null);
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
            } else if (id == ViewIds.btnAddZone) {
                addZone();
                updateInfo();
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

        @Override
        public void setLevel(int level) {
            WriterUtils.setLevel(this, level);
        }

        @Override
        public void setMode(byte mode) {
            WriterUtils.setMode(this, mode);
        }

        @Override
        public void reset() {
            updateInfo();
        }

        @Override
        public void setEnabled(boolean enabled) {
            WriterUtils.setEnabled(this, enabled);
        }
    };

    /**
     * Builds a square zone near the view's centre in screen pixels, converts it to map
     * coordinates, shifts it back inside the allowed bounds and adds it as the selected element.
     */
    private void addZone() {
        MapBean curMap = getCurMap();
        if (curMap == null || curMap.isInvalid()) {
            toasts(ResourceIds2.noMapTip);
            return;
        }
        MapParams parms = mapView.getMapParms();
        int count = parms.getElements().size();
        // addZone refuses a sixth zone, so it never makes more than five.
        if (count >= 5) {
            toasts(ResourceIds2.zoneLimitTip);
            return;
        }
        // The indices follow android.graphics.Matrix value order: 0 and 4 are the scale factors,
        // and 2 and 5 are the translations.
        float[] matrix = parms.fetchMatrixValues(false);
        float startMoveX = matrix[2];
        float startMoveY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        // getWidth()/2 is an integer division done before the float conversion, so a width of 1081
        // gives a centerX of 540.
        float centerX = mapView.getWidth() / 2;
        float centerY = mapView.getHeight() / 2;
        // 每个新区域相对中心错开一点
        float offsetX = (count - 2) * MapDrawProvider.TIMEOUT_MS;
        float offsetY = (count - 2) * MapDrawProvider.TIMEOUT_MS;
        // This is a half side in screen pixels, clamped to 5×scaleX through 100×scaleX, which
        // makes the square 10 to 200 map units wide; at scaleX 2 a value of 300 becomes 200.
        float RECT_SIZE = MapDrawProvider.MAX_RETRIES;
        float minSize = 10.0F * scaleX / 2.0F;
        float maxSize = 200.0F * scaleX / 2.0F;
        if (RECT_SIZE < minSize) {
            RECT_SIZE = minSize;
        } else if (RECT_SIZE > maxSize) {
            RECT_SIZE = maxSize;
        }
        float minX = centerX - RECT_SIZE + offsetX;
        float maxX = centerX + RECT_SIZE + offsetX;
        float minY = centerY - RECT_SIZE + offsetY;
        float maxY = centerY + RECT_SIZE + offsetY;
        // 转换成实际点位
        int offsetTileX = parms.getOffsetX();
        int offsetTileY = parms.getOffsetY();
        // To get map units, subtract the translation, divide by the scale and add the tile offset;
        // for example (500 − 100) / 2 + 50 = 250.
        minX = (minX - startMoveX) / scaleX + offsetTileX;
        minY = (minY - startMoveY) / scaleY + offsetTileY;
        maxX = (maxX - startMoveX) / scaleX + offsetTileX;
        maxY = (maxY - startMoveY) / scaleY + offsetTileY;

        // The allowed area reaches 200 units past each edge of the map bitmap.
        int boundaryLen = 200;
        int boundinaryWidth = parms.getBitmapWidth();
        int boundinaryHeiht = parms.getBitmapHeight();
        int boundinaryMinX = offsetTileX - boundaryLen;
        int boundinaryMaxX = offsetTileX + boundinaryWidth + boundaryLen;
        int boundinaryMinY = offsetTileY - boundaryLen;
        int boundinaryMaxY = offsetTileY + boundinaryHeiht + boundaryLen;
        // Each clamp moves the whole square and keeps its size; a minX of −260 against a bound of
        // −200 moves both edges by +60. The max checks run after the min checks, so on a square
        // wider than the bounds the max side decides.
        if (minX < boundinaryMinX) {
            maxX = maxX - minX + boundinaryMinX;
            minX = boundinaryMinX;
        }
        if (minY < boundinaryMinY) {
            maxY = maxY - minY + boundinaryMinY;
            minY = boundinaryMinY;
        }
        if (maxX > boundinaryMaxX) {
            minX = minX - (maxX - boundinaryMaxX);
            maxX = boundinaryMaxX;
        }
        if (maxY > boundinaryMaxY) {
            minY = minY - (maxY - boundinaryMaxY);
            maxY = boundinaryMaxY;
        }

        // 新建区域
        LocationZone area = new LocationZone();
        area.setType((byte) 10);
        float[] rectPath = new float[]{
                minX, minY,
                maxX, minY,
                maxX, maxY,
                minX, maxY
        };
        area.setPath(rectPath);
        parms.getElements().add(area);
        // The new zone becomes the selected element, and postInvalidate asks for a redraw from any
        // thread.
        mapView.getMapParms().setSelected(area);
        mapView.postInvalidate();
    }

    private void updateInfo() {
        // For example, a repeat count of 2 shows "×2".
        timesText.setText("×" + repeatCount);
        int count = mapView.getMapParms().getElements().size();
        if (count > 0) {
            zoneCountText.setText(getString(ResourceIds2.locationCountFormat, count));
        } else {
            zoneCountText.setText(ResourceIds2.noLocationTip);
        }
    }

    /**
     * With a missing or invalid map, shows the no-map panel in place of the MapView; otherwise
     * shows the map.
     */
    private void applyMap(MapBean map) {
        if (map == null || map.isInvalid()) {
            setViewShow(true, noMapView);
            setViewShow(false, mapView);
            noMapText.setText(ResourceIds2.noMapHint);
        } else {
            setViewShow(false, noMapView);
            setViewShow(true, mapView);
            MapBean oldMap = getCurMap();
            // A room reset is asked for on the first map, or when size or data differ from the
            // current map.
            if (oldMap == null
                    || oldMap.getWidth() != map.getWidth()
                    || oldMap.getHeight() != map.getHeight()
                    || !map.isSameData(oldMap)) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(map);
        }
        // The labels are refreshed in both branches, so the no-map case also shows the current
        // count.
        updateInfo();
    }

    /**
     * Checks that there is a valid map and at least one zone, then merges locationClean's output
     * with the setCurrentMap key/value pair and returns it with the mode.
     */
    private void save() {
        MapBean curMap = getCurMap();
        if (curMap == null || curMap.isInvalid()) {
            toasts(ResourceIds2.noMapTip);
            return;
        }
        List<LocationZone> list = mapView.getMapParms().getElements();
        if (list.size() == 0) {
            toasts(ResourceIds2.noLocationTip);
            return;
        }
        Map<String, Object> dp1 = DeviceUtils.getRobotApi().locationClean("timer", curMap.getId(), repeatCount, list);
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
