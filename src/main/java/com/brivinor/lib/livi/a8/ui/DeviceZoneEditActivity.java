/*
 * Lets the user edit the zones of one stored map: split a zone along a horizontal cut line, merge
 * zones that touch, and set a zone's type or custom name. The mode field decides how map taps are
 * handled, which hint and action button the toolbar shows, and which map type code updateMap
 * passes to the view. Cut, merge and rename each call registerDeviceResult before sending. On a
 * successful "124" response it queries the map's "select" tasks and requests the map again. When
 * that map arrives through deviceMapObserver, division or merge mode returns to normal and the new
 * map is drawn.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.map.helper.A8MapHelper;
import com.brivinor.lib.livi.map.helper.DivisionPathFinder;
import com.brivinor.lib.livi.map.helper.MapResources;
import com.brivinor.lib.livi.map.helper.PointCollection;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.audio.TimerTaskManager;

import app.codec.Writer2;
import app.codec.WriterUtils;

import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;

import app.device.OssPatchManager;
import app.device.DeviceUtils;

import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.dialog.MessageDialog2;

import app.text.InputLimiter;
import app.ui.ThrottledClickListener;
import app.api.DeviceControlFacade;
import app.device3.DeviceActivity;
import app.log.Logger2;
import app.session3.DeviceManager;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.ModeConfig;
import observer.DataObserver;
import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Keeps the map being edited in currentMap and replaces it with each accepted update.
 * onDeviceReady loads it from the intent, finds the views and starts observing device maps.
 */
public class DeviceZoneEditActivity extends DeviceActivity {
    private MapView mapView;
    private MapBean currentMap;

    /**
     * Upper limit checked by onCreateClick against the number of zone ids between 3 and 127.
     */
    private static final int ZONE_COUNT_MAX = 16;

    // 编辑模式
    private static final int MODE_NORMAL = 0;
    /**
     * Each mode gets its own map type code in updateMap: normal 14, select 15, division 16, merge
     * 17, zone type 18.
     */
    private static final int MODE_SELECT = 1;
    private static final int MODE_DIVISION = 2;
    private static final int MODE_MERGE = 3;
    private static final int MODE_ZONE_TYPE = 4;

    /**
     * 标记，是否正在显示结果
     */
    private boolean hasShownResult;
    /**
     * Changed by the enter methods, selectZone, confirmSelection, onBackPressed and
     * deviceMapObserver. Toolbar and map type follow it only after an updateToolbar or updateMap
     * call.
     */
    private int mode = MODE_NORMAL;
    private View operationBar, defaultBar;
    private TextView hintText;
    private View backButton, actionButton;
    /**
     * Set through mapTouchListener.setEnabled. While true, the click listener, onBackPressed and
     * titleBack ignore input.
     */
    private boolean busy;
    /**
     * Created on the main looper the first time they are needed. The first guards fetchAnyoneMap
     * with 5 seconds and the second guards cut, merge and rename with 10 seconds. Each new request
     * clears that handler's pending callbacks first.
     */
    private Handler anyoneTimeoutHandler, zoneTimeoutHandler;
    /**
     * Built once and then registered again for every command. unregisterDeviceResult removes it.
     */
    private DataObserver<Map<String, Object>> resultObserver;

    /**
     * Receives the id of the tapped zone from the map view. Only select, merge and zone type modes
     * react, so taps in normal and division modes are ignored.
     */
    private Writer2 mapTouchListener = new Writer2() {

        @Override
        public void setLevel(int zoneId) {
            switch (mode) {
                case MODE_SELECT: {
                    selectZone(zoneId);
                    break;
                }
                case MODE_MERGE: {
                    // 选择合并区块
                    List<Integer> pointIds = mapView.getMapParms().getPointIds();
                    if (pointIds.contains(zoneId)) {
                        pointIds.remove((Object) zoneId);
                    } else {
                        pointIds.add(0, zoneId);
                    }
                    // Redraws the highlight and shows the merge button once two or more zones are
                    // picked.
                    updateToolbar(true);
                    break;
                }
                case MODE_ZONE_TYPE:{
                    showTypePicker(zoneId);
                    break;
                }
            }
        }


        @Override
        public void setEnabled(boolean enabled) {
            // A false value also redraws the toolbar so the action button matches the current
            // selection, without redrawing the map.
            busy = enabled;
            if(!enabled) {
                updateToolbar(false);
            }

        }

        @Override
        public void setMode(byte mode) {
            // The other Writer2 members only delegate to WriterUtils, passing this listener.
            WriterUtils.setMode(this, mode);
        }

        @Override
        public void reset() {
            WriterUtils.resetWriter(this);
        }

        @Override
        public void bindTarget(LocationZone target) {
            WriterUtils.bindTarget(this, target);
        }
    };

    private void showTypePicker(int zoneId){
        // Adds the zone to pointIds so the map highlights it while the picker is open.
        mapView.getMapParms().getPointIds().add(zoneId);
        updateToolbar(true);

        String[] zoneTypes = MapResources.getTypeNames();
        List<String> itemList = new ArrayList<>();
        // Index 0 of the type names is left out, so list position p stands for type p + 1.
        for(int ind = 1; ind < zoneTypes.length; ind++){
            itemList.add(zoneTypes[ind]);
        }

        SparseArray<ModeConfig> regions = currentMap.getRegions();
        // 区域种类
        ModeConfig modeConfig = regions != null ? regions.get(zoneId) : null;

        // 当前选中区域
        int sel = -1;
        // Maps the stored value to a list position. With 6 type names the list has 5 items: a
        // value of 3 gives position 2, and 0 gives -1 (no selection). An out-of-range value such
        // as 9 or -2 becomes 5 and then 4, which is the last item.
        if(modeConfig != null) {
            sel = modeConfig.getTimeout();
            if (sel < 0 || sel >= itemList.size()) {
                sel = itemList.size();
            }
            sel--;
        }
        int currentIndex = sel;

        ListDialog listDialog = new ListDialog<String>(this)
                .setTitleRes(ResourceIds2.zone_type_title)
                .setItemList(itemList);


        ListView listView = listDialog.getListView();
        // Styles the list as a 200dp tall box with 1dp light dividers, 38dp side padding and a
        // scrollbar that stays visible.
        listView.setDivider(new ColorDrawable(0xFFF0F0F0));
        listView.setDividerHeight(DimenUtil.dp2px(1));
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = DimenUtil.dp2px(200);
        listView.setLayoutParams(layoutParams);

        int padding = DimenUtil.dp2px(38);
        listView.setPadding(padding,0, padding, 0);
        listView.setScrollbarFadingEnabled(false);

        listDialog.selectIndex(sel);

        int finalCurrentIndex = currentIndex;
        listDialog.setOnItemClickListener(new ListDialog.ItemClickListener<String>(){

            @Override
            public void onItemClick2(int position, String value) {
                // The last item opens the free-text name dialog instead of sending a type.
                if(position == itemList.size() - 1) {
                    listDialog.dismiss();
                    showNameDialog(zoneId);
                } else {
                    mapView.getMapParms().getPointIds().clear();
                    updateToolbar(false);
                    listDialog.dismiss();
                    // Sends a rename only when the pick differs from the current type. Position 2
                    // is sent as subType 3.
                    if(position != finalCurrentIndex) {
                        renameZone(zoneId, position + 1, null);
                    }
                }
            }
        });
        // Also runs after an item click dismisses the dialog, so the highlight is cleared and the
        // map redrawn on every way out.
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mapView.getMapParms().getPointIds().clear();
                refreshCurrentMap();
            }
        });
        listDialog.show();
    }
    /**
     * 设置地图
     */
    private void refreshCurrentMap() {
        updateMap(currentMap);
    }

    /**
     * Same toolbar logic as updateToolbar but without redrawing. onStart calls it and then redraws
     * by itself.
     */
    private void restoreToolbar() {
        if(mode == MODE_NORMAL) {
            setViewShow(true, defaultBar);
            setViewShow(false, operationBar);
        } else {
            setViewShow(false, defaultBar);
            setViewShow(true, operationBar);
            switch (mode) {
                case MODE_SELECT: {
                    hintText.setText(ResourceIds2.select_zone_hint);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                }
                case MODE_ZONE_TYPE: {
                    hintText.setText(ResourceIds2.zone_type_hint);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                }
                case MODE_MERGE: {
                    hintText.setText(ResourceIds2.merge_hint);
                    // Merging needs at least two picked zones, and dividing needs the cut line
                    // that computeZoneBounds stores.
                    actionButton.setVisibility(mapView.getMapParms().getPointIds().size() < 2 ? View.INVISIBLE : View.VISIBLE);
                    break;
                }
                case MODE_DIVISION: {
                    hintText.setText(ResourceIds2.division_hint);
                    actionButton.setVisibility(mapView.getMapParms().getMapBounds() == null ? View.INVISIBLE : View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * 更新操作栏
     */
    private void updateToolbar(boolean refresh) {
        if(mode == MODE_NORMAL) {
            setViewShow(true, defaultBar);
            setViewShow(false, operationBar);
        } else {
            setViewShow(false, defaultBar);
            setViewShow(true, operationBar);
            switch (mode) {
                case MODE_SELECT: {
                    hintText.setText(ResourceIds2.select_zone_hint);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                }
                case MODE_ZONE_TYPE: {
                    hintText.setText(ResourceIds2.zone_type_hint);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                }
                case MODE_MERGE: {
                    hintText.setText(ResourceIds2.merge_hint);
                    actionButton.setVisibility(mapView.getMapParms().getPointIds().size() < 2 ? View.INVISIBLE : View.VISIBLE);
                    break;
                }
                case MODE_DIVISION: {
                    hintText.setText(ResourceIds2.division_hint);
                    actionButton.setVisibility(mapView.getMapParms().getMapBounds() == null ? View.INVISIBLE : View.VISIBLE);
                    break;
                }
            }
        }

        if(refresh) {
            refreshCurrentMap();
        }
    }

    /***
     * 区域分割
     */
    private void cutZone(int zoneId, int[] boundPoints) {
        // Arms the timeout and the "124" observer before the command goes out, so a quick reply is
        // not missed.
        registerDeviceResult();

        showProgressDialogDo(DeviceControlFacade
                .getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().zoneCut(currentMap.getId(), zoneId, boundPoints), this::onCutResult));
    }

    /**
     * Computes a horizontal cut line for the zone. If the zone has fewer than two cells the bounds
     * are null and nothing else changes. Otherwise the zone becomes the only selected id,
     * DivisionPathFinder computes and stores a path, and the screen enters division mode.
     */
    private void selectZone(Integer zoneId) {
        MapParams mapParams = mapView.getMapParms();

        computeZoneBounds(zoneId);

        if(mapParams.getMapBounds() == null) {
            return;
        }
        List<Integer> ids = mapParams.getPointIds();
        ids.clear();
        ids.add(zoneId);

        PointCollection style1 = DivisionPathFinder.getInstance().find(mapParams);
        DivisionPathFinder.getInstance().setResult(style1);
        mode = MODE_DIVISION;
        updateToolbar(true);
    }

    /**
     * 选区完结
     */
    private void confirmSelection() {
        // Counts zone ids other than 0, 1 and 2 in the type map. For keys {0,1,3,5} the count is
        // 2, so select mode waits for a tap. A single zone goes straight to division, and none
        // shows a toast.
        SparseArray<?> zones = mapView.getMapParms().getTypeMap();
        if (zones == null) {
            return;
        }
        int zoneCount = 0;
        int zoneId = 0;
        for (int ind = 0, count = zones.size(); ind < count; ind++) {
            int id = zones.keyAt(ind);
            if (id != 0 && id != 1 && id != 2) {
                zoneCount++;
                zoneId = id;
            }
        }

        if(zoneCount == 0) {
            toasts(ResourceIds2.no_zone_to_divide);
            return;
        }

        mapView.getMapParms().getPointIds().clear();
        if(zoneCount == 1) {
            // 直接完成
            selectZone(zoneId);
        } else {
            mode = MODE_SELECT;
            updateToolbar(true);
        }
    }

    private void mergeZones(int[] zones) {
        registerDeviceResult();
        showProgressDialogDo(DeviceControlFacade
                .getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().zoneMerge(currentMap.getId(), zones), this::onMergeResult));
    }

    /**
     * Unlike confirmSelection, this count includes id 2. Only 0 and 1 are left out, and at least
     * two zones are needed to enter merge mode.
     */
    private void enterMergeMode() {
        SparseArray<?> zones = mapView.getMapParms().getTypeMap();
        if (zones == null) {
            return;
        }
        int count = 0;
        for (int ind = 0, size = zones.size(); ind < size; ind++) {
            int id = zones.keyAt(ind);
            if (id != 0
                    && id != 1) {
                count++;
            }
        }
        if(count < 2) {
            // 没有足够区块可以合并
            toasts(ResourceIds2.merge_not_enough);
            return;
        }
        mode = MODE_MERGE;
        mapView.getMapParms().getPointIds().clear();
        updateToolbar(true);
    }

    private void enterTypeMode() {
        mode = MODE_ZONE_TYPE;
        mapView.getMapParms().getPointIds().clear();
        updateToolbar(true);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.activity_device_zone_edit;
    }

    /**
     * Posts a fresh 10 second timeout and starts listening for device parameters.
     */
    private void registerDeviceResult() {
        if(zoneTimeoutHandler == null) {
            zoneTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            zoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
        zoneTimeoutHandler.postDelayed(this::onZoneTimeout, 10000);
        if(resultObserver == null) {
            resultObserver = new DataObserver<Map<String, Object>>() {
                @Override
                public void onDataUpdate(Observable observable, Map<String, Object> resultBeanMap) {
                    Map<String, Object> map = resultBeanMap;
                    // Reacts only to updates that contain key "124". Any such update sets result
                    // -7 and stops listening before "resp" is read, with 0 as the default.
                    if (map.get("124") != null) {
                        setResult(-7);
                        unregisterDeviceResult();
                        Map<String, Object> resultMap = DeviceUtils.getRobotApi().getDpAnalysisMap(resultBeanMap, "124");
                        Integer resp = DeviceUtils.getRobotApi().getMapIntValue(resultMap, "resp", 0);
                        // On success the progress dialog stays up. The map fetch shows it again,
                        // and deviceMapObserver or onAnyoneTimeout hides it.
                        if (resp == 0) {
                            queryZoneTasks();

                            // 需要重新获取地图数据
                            fetchAnyoneMap();
                        } else {
                            hideProgressDialog();
                            toastl(ResourceIds2.operation_failed);
                        }
                    }
                }
            };
        }
        DeviceManager.getInstance().observeParams(resultObserver);
    }

    /***
     * 填充数据
     */
    private void initData() {
        // Starts in normal-mode type 14 and works on the result of copy() instead of the bean
        // returned by DeviceManager.
        mapView.setMapType(14);
        currentMap = currentMap.copy();
        mapView.applyMap(currentMap, false);
    }

    private void cancelAnyoneTimeout() {
        if(anyoneTimeoutHandler != null) {
            anyoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void unregisterDeviceResult() {
        // 超时
        if (zoneTimeoutHandler != null) {
            zoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
        // 移除监听
        if (resultObserver != null) {
            DeviceManager.getInstance().removeParamsObserver(resultObserver);
        }
    }

    /**
     * Registered in onStart and removed in onStop. It ignores null beans and other map ids, and
     * redraws a deep copy in the current mode.
     */
    private DataObserver<MapBean> mapObserver = new DataObserver<MapBean>() {
        @Override
        public void onDataUpdate(Observable o, MapBean mapBean) {
            Logger2.logMessage("dataUpdate");
            if(mapBean == null) {
                return;
            }
            if(mapBean.getId() != currentMap.getId()) {
                return;
            }
            mapBean = mapBean.copyDeep(false);
            updateMap(mapBean);
        }
    };

    /**
     * Together with hasShownResult this allows only one task query at a time, and none after a
     * non-null list has come back.
     */
    boolean queryStarted = false;
    private void queryZoneTasks() {
        // 正在请求或者已请求过
        if(hasShownResult || queryStarted) {
            return;
        }
        queryStarted = true;
        // onTasksQueried shows a tip naming the map when any "select" tasks exist for it.
        TimerTaskManager.getInstance().queryTasksByNames(currentMap.getId(), this::onTasksQueried, "select");
    }

    /**
     * Requires at least two picked zones that zonesAdjoin accepts. Otherwise it shows the merge
     * hint as a toast. The ids go into the array in list order.
     */
    private void mergeSelected() {
        MapParams mapParams = mapView.getMapParms();
        List<Integer> zones = mapParams.getPointIds();
        int count = zones.size();
        // 判断是否可以合并
        if(count < 2 || !A8MapHelper.getInstance().zonesAdjoin(mapParams)) {
            toasts(ResourceIds2.merge_hint);
            return;
        }

        int[] ids = new int[count];
        for (int ind = 0; ind < count; ind++) {
            ids[ind] = zones.get(ind);
        }

        mergeZones(ids);
    }

    /**
     * The back button passes edit modes to onBackPressed. The action button divides or merges
     * depending on mode, and is hidden in the other modes.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if(busy) {
                return;
            }
            int id = v.getId();
            if(id == ViewIds.zone_create) {
                onCreateClick();
            } else if(id == ViewIds.zone_merge) {
                enterMergeMode();
            } else if(id == ViewIds.zone_type) {
                enterTypeMode();
            } else if(id == ViewIds.operation_back) {
                // 返回键
                switch (mode) {
                    case MODE_DIVISION:
                    case MODE_SELECT:
                    case MODE_ZONE_TYPE:
                    case MODE_MERGE:{
                        onBackPressed();
                        break;
                    }
                }
            } else if(id == ViewIds.operation_action) {
                switch (mode) {
                    case MODE_DIVISION:{
                        divideZone();
                        break;
                    }
                    case MODE_MERGE:{
                        mergeSelected();
                        break;
                    }
                }
            }
        }
    };

    private void onCreateClick() {
        SparseArray<?> zones = mapView.getMapParms().getTypeMap();
        if (zones == null) {
            return;
        }
        int count = 0;
        for (int ind = 0, size = zones.size(); ind < size; ind++) {
            int id = zones.keyAt(ind);
            // Ids 0 to 2 and ids from 128 up are not counted, so 16 zones in 3..127 block creating
            // another.
            if (id > 2 && id < 128) {
                count++;
            }
        }
        if(count >= ZONE_COUNT_MAX){
            // 区域太多，无法创建
            toasts(ResourceIds2.zone_count_limit);
            return;
        }
        confirmSelection();
    }

    /**
     * Needs a stored path, bounds of at least 4 values and exactly one selected zone. Any other
     * case returns without sending.
     */
    private void divideZone() {
        Logger2.logMessage("doDivision");
        MapParams mapParams = mapView.getMapParms();
        PointCollection pointCollection = DivisionPathFinder.getInstance().getResult();
        if (pointCollection == null) {
            toasts(ResourceIds2.division_line_missing);
            return;
        }
        float[] points = mapParams.getMapBounds();
        if(points == null || points.length < 4) {
            return;
        }
        Logger2.logObjects("points:", Arrays.toString(points));
        List<Integer> pointIds = mapParams.getPointIds();
        if (pointIds.size() != 1) {
            return;
        }

        Integer zoneId = pointIds.get(0);

        // Moves bitmap coordinates into map coordinates by adding the offsets. Bounds
        // {10,40,55,40} with offset (100,200) give {110,240,155,240}.
        int x0 = (int) points[0] + mapParams.getOffsetX(), y0 = (int) points[1] + mapParams.getOffsetY(),
                x1 = (int) points[2] + mapParams.getOffsetX(), y1 = (int) points[3] + mapParams.getOffsetY();
        Logger2.logObjects("x0:", x0, ", y0:", y0, ", x1:", x1, ", y1:", y1);
        cutZone(zoneId, new int[] {x0, y0, x1, y1});
    }

    /**
     * Runs when no "124" response arrives within 10 seconds. It stops listening and still sets
     * result -7.
     */
    private void onZoneTimeout() {
        hideProgressDialog();
        unregisterDeviceResult();
        toastl(ResourceIds2.operation_timeout);

        setResult(-7);
    }

    private void onTasksQueried(int code, String msg, List list) {
        // A null list leaves hasShownResult false, so a later successful edit can query again.
        queryStarted = false;
        if (list != null) {
            hasShownResult = true;
            if (list.size() > 0) {
                new MessageDialog2(this)
                        .setMessage(getString(ResourceIds2.map_tasks_tip, DeviceUtils.getRobotApi().getMapName(currentMap)))
                        .setPositiveButtonRes(ResourceIds2.dialog_ok, null)
                        .show();
            }
        }
    }

    /**
     * The new map arrives through deviceMapObserver, not through the callback. The callback only
     * handles a failed send, and the 5 second timeout covers a reply that never comes.
     */
    private void fetchAnyoneMap() {
        if (anyoneTimeoutHandler == null) {
            anyoneTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            anyoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
        anyoneTimeoutHandler.postDelayed(this::onAnyoneTimeout, 5000);

        showProgressDialogDo(DeviceControlFacade
                .getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().getAnyoneMap(currentMap.getId()), this::onAnyoneMapResult));
    }

    private void onAnyoneMapResult(int code, String msg, Boolean ok) {
        // A successful send keeps the dialog up and keeps waiting for the map observer.
        if (ok == null || !ok) {
            hideProgressDialog();

            cancelAnyoneTimeout();
        }
    }

    private void onCutResult(int code, String msg, Boolean ok) {
        // A failed send stops the timeout and the result observer at once. A successful send waits
        // for the "124" response.
        if (ok == null || !ok) {
            hideProgressDialog();

            unregisterDeviceResult();
        }
    }

    private void onMergeResult(int code, String msg, Boolean ok) {
        if (ok == null || !ok) {
            hideProgressDialog();

            unregisterDeviceResult();
        }
    }

    private void updateMap(MapBean mapBean) {
        // An unknown mode returns before anything is drawn and leaves currentMap unchanged.
        int mapType;
        switch (mode) {
            case MODE_SELECT: {
                mapType = 15;
                break;
            }
            case MODE_MERGE: {
                mapType = 17;
                break;
            }
            case MODE_DIVISION: {
                mapType = 16;
                break;
            }
            case MODE_ZONE_TYPE:{
                mapType = 18;
                break;
            }
            case MODE_NORMAL: {
                mapType = 14;
                break;
            }
            default: {
                return;
            }
        }
        mapView.setMapType(mapType);

        // Markers are turned on when the new map has the same layout or is at least as wide or as
        // tall as the current one.
        if (mapBean.isSameLayout(currentMap) || (currentMap != null && mapBean.getWidth() >= currentMap.getWidth())
                        || mapBean.getHeight() >= currentMap.getHeight()) {
            mapView.getMapParms().setDrawMarkers(true);
        }
        mapView.setMap(mapBean);
        // The drawn bean becomes currentMap, so later refreshes and commands use it.
        currentMap = mapBean;
    }

    /**
     * Registered in onDeviceReady and removed only in onDestroy. For the edited map id it ends the
     * progress dialog and the fetch timeout even if the map has no data.
     */
    private DataObserver<MapBean> deviceMapObserver = new DataObserver<MapBean>() {
        @Override
        public void onDataUpdate(Observable observable, MapBean mapBean) {
            Logger2.logObjects("anyoneMapObserver dataUpdate ", mapBean);
            if(mapBean == null) {
                return;
            }
            if(mapBean.getId() != currentMap.getId()) {
                return;
            }

            hideProgressDialog();
            cancelAnyoneTimeout();
            if(mapBean.getData() == null) {
                Logger2.logMessage("map.getMapData() == null");
                return;
            }

            // A finished split or merge returns to normal mode. updateToolbar redraws the old map
            // first, and the new one is drawn below.
            if(mode == MODE_DIVISION || mode == MODE_MERGE) {
                mode = MODE_NORMAL;
                updateToolbar(true);
            }

            if(OssPatchManager.getInstance().isStarted()) {
                // Asks the device for the "onePic" map while OssPatchManager is started and
                // ignores the reply.
                DeviceControlFacade.getDeviceControlApi().deviceControl(DeviceUtils.getRobotApi().getMap("onePic"), (code, msg, ok) -> {

                });
            }

            MapBean curBean = DeviceManager.getInstance().getCurrentDevice();
            // Skips the redraw when DeviceManager's current bean has this map id and currentMap
            // already holds data.
            if(curBean != null && curBean.getId() == currentMap.getId() && currentMap.getData() != null) {
                Logger2.logMessage("curMap != null && curMap.getId() == mapBean.getId() && mapBean.getMapData() != null");
                return;
            }
            mapBean = mapBean.copyDeep(false);
            updateMap(mapBean);
        }
    };

    private void onAnyoneTimeout() {
        hideProgressDialog();
        cancelAnyoneTimeout();

        toastl(ResourceIds2.operation_timeout);
    }

    private void onRenameResult(int code, String msg, Boolean ok) {
        if(ok == null || !ok) {
            hideProgressDialog();

            unregisterDeviceResult();
        }
    }

    /**
     * subType is either a type index from the picker (position + 1) with a null name, or -1 with a
     * custom name from showNameDialog.
     */
    private void renameZone(int zoneId, int subType, String customName) {
        registerDeviceResult();
        showProgressDialogDo(DeviceControlFacade
                .getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().setZoneRename(currentMap.getId(), zoneId, subType, customName), this::onRenameResult));
    }

    private void showNameDialog(int zoneId) {
        InputDialog inputDialog = new InputDialog(this, true, new InputDialog.InputListener() {
            @Override
            public void onInput(InputDialog dialog, String content) {
                mapView.getMapParms().getPointIds().clear();
                updateToolbar(false);
                dialog.dismiss();

                // Sends the typed text with subType -1 after clearing the highlight.
                renameZone(zoneId, -1, content);
            }
        });
        inputDialog.getTvTitle().setText(ResourceIds2.zone_type_title);
        // Limits the name to 63 bytes of UTF-8, not 63 characters. The field is filled with the
        // zone's default type name.
        InputLimiter.getInstance().addByteLimitWatcher(inputDialog.getInputEdit(),
                63, "utf-8");
        SparseArray<ModeConfig> regions = currentMap.getRegions();
        ModeConfig modeConfig = regions != null ? regions.get(zoneId) : null;
        String name = MapResources.getDefaultTypeName(modeConfig);
        inputDialog.getInputEdit().setText(name);
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mapView.getMapParms().getPointIds().clear();
                refreshCurrentMap();
            }
        });
        inputDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timeouts and the result observer. mapObserver is already removed in onStop.
        cancelAnyoneTimeout();
        unregisterDeviceResult();
        DeviceManager.getInstance().removeDeviceObserver(deviceMapObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Brings the toolbar back in line with the current mode, redraws, and subscribes to
        // current-device map updates.
        restoreToolbar();
        refreshCurrentMap();
        DeviceManager.getInstance().observeCurrentDeviceImmediately(mapObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeCurrentDeviceObserver(mapObserver);
    }

    @Override
    public void onBackPressed() {
        if(busy) {
            return;
        }
        switch (mode) {
            case MODE_SELECT:
            case MODE_ZONE_TYPE:
            case MODE_MERGE:{
                mode = MODE_NORMAL;
                updateToolbar(true);
                break;
            }
            case MODE_DIVISION:{
                // Leaving division returns to choosing a zone when getCustomTypeCount is above 1.
                // Otherwise it goes back to normal mode.
                if(mapView.getMapParms().getCustomTypeCount() > 1) {

                    confirmSelection();
                } else {
                    mode = MODE_NORMAL;
                    updateToolbar(true);
                }
                break;
            }
            default:{
                // Only normal mode leaves the screen.
                super.onBackPressed();
                break;
            }
        }
    }

    /**
     * Finds a horizontal line that splits the zone by area. Bytes are compared as signed values,
     * so ids above 127 never match.
     */
    public void computeZoneBounds(Integer zoneId) {
        // 计算分割线
        MapParams mapParams = mapView.getMapParms();
        byte[] mapPixelData = mapParams.getImageData();
        int len = mapParams.getBitmapWidth(),
                height = mapParams.getBitmapHeight();

        // 区块面积
        int count = 0;
        for (byte b : mapPixelData) {
            if (b == zoneId) {
                count++;
            }
        }
        if(count < 2) {
            mapParams.setMapBounds(null);
            return;
        }
        // Example: 10 cells give sum 5. If rows 0 and 1 hold 3 cells each, the 5th match is in row
        // 1, and the line runs along row 1 from its first zone cell to its last.
        int sum = count / 2;
        float[] points = null;
        boolean first = false;
        int index = 0;
        int matched = 0;

        // 先从顶部扫描
        for (int ind = 0; ind < height; ind++) {
            for (int ind1 = 0; ind1 < len; ind1++) {
                if (mapPixelData[index] == zoneId) {
                    if (++matched == sum) {
                        first = true;
                        break;
                    }
                }
                index++;
            }
            if(first) {
                // 找到面积过半的那一行
                int rowOffset = ind * len;
                int left = -1;
                for (int ind2 = 0; ind2 < len; ind2++) {
                    if (mapPixelData[rowOffset] == zoneId) {
                        left = ind2;
                        break;
                    }
                    rowOffset++;
                }
                rowOffset = (ind + 1) * len - 1;
                int right = -1;
                for (int ind2 = len - 1; ind2 >= 0; ind2--) {
                    if (mapPixelData[rowOffset] == zoneId) {
                        right = ind2;
                        break;
                    }
                    rowOffset--;
                }
                if(left < 0 || right < 0) {
                    // 无法获得
                    break;
                }
                // Stored as {left, row, right, row} in bitmap coordinates. divideZone later adds
                // the map offsets.
                points = new float[] {left, ind, right, ind};
                break;
            }
        }
        mapParams.setMapBounds(points);
    }

    @Override
    public void setTranslucentStatusBarHeight(View targetView) {
        StatusBarUtil.applyStatusBarHeight(this, targetView);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View targetView) {
        StatusBarUtil.collapseStatusBarView(this, targetView);
    }

    /**
     * Unlike onBackPressed, this leaves the screen from any mode unless busy is set.
     */
    @Override
    public void titleBack(View v) {
        if(busy) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDeviceReady() {
        setLightMode();

        Intent intent = getIntent();
        // The map id comes from the "Mode" extra, with -1 as the default. If no bean is found for
        // it the screen closes.
        int mapId = intent.getIntExtra("Mode", -1);

        currentMap = DeviceManager.getInstance().getDeviceByCode(mapId);
        if (currentMap == null) {
            Logger2.logMessage("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }

        setTitleTxt(ResourceIds2.zone_edit_title);

        mapView = (MapView) findViewById(ViewIds.map_view);
        mapView.setMapTouchListener(mapTouchListener);
        defaultBar = findViewById(ViewIds.default_bar);
        operationBar = findViewById(ViewIds.operation_bar);
        hintText = (TextView)findViewById(ViewIds.hint_text);
        backButton = findViewById(ViewIds.operation_back);
        actionButton = findViewById(ViewIds.operation_action);

        findViewById(ViewIds.zone_create).setOnClickListener(clickListener);
        findViewById(ViewIds.zone_merge).setOnClickListener(clickListener);
        findViewById(ViewIds.zone_type).setOnClickListener(clickListener);

        backButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);

        initData();

        DeviceManager.getInstance().observeDevice(deviceMapObserver);
    }

}
