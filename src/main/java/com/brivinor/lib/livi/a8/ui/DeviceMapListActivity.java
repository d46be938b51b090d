/*
 * Shows the robot's saved maps in a list and sends map commands through the device control API:
 * save, switch, create, quick-create, delete, rename and turning map saving on or off. Two
 * observers feed the screen. The map-list observer stores the list, and the params observer reacts
 * to keys "122", "126" and "151" by re-reading robot state and completing pending commands. When a
 * command reports acceptance, its name goes into pendingAction and waitSaveResult is set. A
 * 5-second timeout from resetTimeout then ends the screen unless the matching "func" echo arrives
 * under key "122" first.
 */
package com.brivinor.lib.livi.a8.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.SwitchView;

import app.api.DeviceControlFacade;
import app.audio.TimerTaskManager;
import app.bean.KeyValueBean;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.callback.ResultCallback;
import app.device.DeviceUtils;
import app.device.RobotMode;
import app.device3.DeviceActivity;
import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.dialog.MessageDialog2;
import app.dialogs.ZoneMapDialog;
import app.log.Logger2;
import app.map.MapListAdapter;
import observer.DataObserver;
import app.parcel.VersionCompare;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.ResourceStyles;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.text.InputLimiter;
import app.ui.ThrottledClickListener;
import ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * All views and the adapter are assigned in onDeviceReady, which registers both observers only
 * after the adapter exists, so observer callbacks always find it built.
 */
public class DeviceMapListActivity extends DeviceActivity {

    /**
     * offlineView replaces the recycler whenever the robot reports map saving as off.
     */
    private View loadingView, emptyView,offlineView;

    private SwitchView mapSwitch;

    private RecyclerView mapRecycler;
    private MapListAdapter mapAdapter;

    /**
     * Guards refreshMapList so a second request is skipped while one is marked in flight. It is
     * reset only right before explicit reloads and when saving is switched off.
     */
    private boolean isLoading = false;

    private Dialog tipDialog;

    /**
     * Created lazily by resetTimeout. It holds the single command timeout, separate from handler
     * so that clearing one never drops the other's posts.
     */
    private Handler timeoutHandler;

    private String pendingAction; // 保存等待执行的动作
    /**
     * Null when the save targeted id 1 without a chosen map; the echo then finishes directly
     * without the timer-task check.
     */
    private MapBean pendingSaveMap; //保存等待保存的地图

    /**
     * Carries the list retry and empty-state posts. It is cleared wholesale with
     * removeCallbacksAndMessages(null), so anything else posted here would be dropped too.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private DataObserver<Map<String, Object>> robotDataObserver = new DataObserver<Map<String, Object>>() {
        @Override
        public void onDataChanged(Observable observable, Map<String, Object> map) {
            Logger2.logObjects("DeviceMapListActivity dataUpdate:", map);
            // Read once so the same value drives the sort, the view update and the echo check
            // below.
            Object data122 = map.get("122");
            if (map.get("122") != null) {
                // Sorting touches the adapter, so it runs only while resumed; otherwise onResume
                // applies it later.
                if (isResume()) {
                    sortMapList();
                } else {
                    pendingRefresh = true;
                }
            }
            // Any of the three keys re-reads robot state. That may issue a list request, which
            // isLoading can suppress.
            if(map.get("126") != null || data122 != null || map.get("151") != null){
                updateViews(true);
            }
            // Only after a command callback reported acceptance does a "122" update count as its
            // completion.
            if (data122 != null && waitSaveResult) {
                //等待结果
                String func = "" + DeviceUtils.getRobotApi().getDpAnalysisMap(map, "122").get("func");
                Logger2.logObjects("func:" , func);
                // pendingAction is non-null here because every place that sets waitSaveResult to
                // true assigns pendingAction at the same time.
                if (pendingAction.equals("saveMap") && "saveMap".equals(func)){
                    cancelTimeout();
                    setResult(-6);
                    if(pendingSaveMap != null){
                        // A save to a chosen map first checks that map for timer tasks, and
                        // onMapUsageChecked then decides when to finish.
                        checkMapUsage(pendingSaveMap);
                    }else{
                        hideProgressDialog();
                        finish();
                    }
                }else if (pendingAction.equals("setMap") && "setMap".equals(func)
                        || pendingAction.equals("createMap") && "createMap".equals(func)
                        || pendingAction.equals("fastMap") && "fastMap".equals(func)
                ){
                    cancelTimeout();
                    hideProgressDialog();
                    setResult(-6);
                    finish();
                }else if (pendingAction.equals("delMap") && "delMap".equals(func)){
                    cancelTimeout();
                    hideProgressDialog();
                    mapAdapter.clearItems();
                    mapList = null;
                    isLoading = false;
                    refreshMapList();
                    // Cleared only on this branch, so later "122" updates do not re-run the delete
                    // handling.
                    waitSaveResult = false;
                }
            }
        }
    };
    /**
     * Set when a sort arrives while the activity is not resumed; consumed in onResume.
     */
    private boolean pendingRefresh = false;

    private DataObserver<List<MapBean>> mapListObserver = new DataObserver<List<MapBean>>() {
        @Override
        public void onDataChanged(Observable observable, List<MapBean> mapList1) {
            Logger2.logObjects("mapListDataObserver dataUpdate ", mapList1);
            // The list arrived, so the pending retry and empty-state posts are removed before the
            // loading views are hidden.
            handler.removeCallbacksAndMessages(null);
            setViewShow(false, loadingView, emptyView);
            mapAdapter.setShowPlaceholder(false);
            // Stored even while paused so the deferred sort in onResume has data.
            mapList = mapList1;
            if (isResume()) {
                sortMapList();
            } else {
                pendingRefresh = true;
            }
        }
    };

    /**
     * Raw list from the observer. It is null before the first delivery and again after a delete,
     * until the reload arrives.
     */
    private List<MapBean> mapList;

    private boolean waitSaveResult = false;

    /**
     * Routes adapter row actions: rename, switch, detail, save, create from the footer and delete.
     */
    private MapListAdapter.MapItemListener mapItemListener = new MapListAdapter.MapItemListener() {

        @Override
        public void onSecondaryAction(int position, MapBean mapBean) {
            renameMap(position, mapBean);
        }

        @Override
        public void onTertiaryAction(int position, MapBean mapBean) {
            onMapClick(position, mapBean);
        }

        @Override
        public void onQuaternaryAction(int position, MapBean mapBean) {
            showMapDetail(mapBean);
        }

        @Override
        public void onPrimaryAction(int position, MapBean mapBean) {
            // With more than one map the user picks a target; otherwise saveCurrentMap(null) saves
            // to id 1.
            int mapCount = mapAdapter.getMapCount();
            if (mapCount > 1) {
                //去保存
                showMapPicker(mapBean);
            } else {
                //直接保存
                saveCurrentMap(null);
            }
        }

        @Override
        public void onFooterClick() {
            // Creating a map is refused while the robot reports it is running.
            if (DeviceUtils.getRobotApi().deviceIsRuning(deviceBean, true)) {
                toasts(ResourceIds2.deviceRunningCreateMapTip);
            } else {
                showCreateMapDialog();
            }
        }

        @Override
        public void onQuinaryAction(int position, MapBean mapBean) {
            // The map with id 1 can never be deleted from this screen.
            if(mapBean.getId() == 1){
                return;
            }
            showDeleteDialog(position, mapBean);
        }
    };

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.tipButton) {
                showTipDialog();
            } else if (id == ViewIds.retryButton) {
                // Resetting isLoading first lets the retry button force a new request even if one
                // was marked in flight.
                isLoading = false;
                refreshMapList();
            }
        }
    };

    private void finishOnClick(View view) {
        finish();
    }

    /**
     * Pairs a map with the text built for it in showMapPicker; toString returns that text.
     */
    private static class MapEntry{
        MapBean map;
        String label;

        public MapEntry(MapBean map, String label) {
            this.map = map;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutMapList;
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View mTitle) {
        StatusBarUtil.collapseStatusBarView(this, mTitle);
    }

    @Override
    public void setTranslucentStatusBarHeight(View mTitle) {
        StatusBarUtil.applyStatusBarHeight(this, mTitle);
    }

    /**
     * Builds views and the adapter, wires clicks, then registers observers and applies the current
     * robot state.
     */
    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.mapListTitle);
        ((TextView)findViewById(ViewIds.switchLabel)).setText(getString(ResourceIds2.switchLabelText));
        ((TextView) findViewById(ViewIds.titleText)).getPaint().setFakeBoldText(true);

        mapSwitch = (SwitchView) findViewById(ViewIds.saveMapSwitch);

        offlineView = findViewById(ViewIds.switchOffLayout);

        mapRecycler = (RecyclerView) findViewById(ViewIds.mapRecycler);
        mapRecycler.setLayoutManager(new LinearLayoutManager(this));
        mapAdapter = new MapListAdapter(this, mapItemListener);
        mapRecycler.setAdapter(mapAdapter);

        loadingView = findViewById(ViewIds.loadingLayout);
        emptyView = findViewById(ViewIds.emptyLayout);

        findViewById(ViewIds.tipButton).setOnClickListener(clickListener);

        setViewsClickListener(clickListener, this, ViewIds.tipButton, ViewIds.retryButton);

        // The switch click goes through onSwitchClick rather than toggling itself, so it can be
        // vetoed.
        mapSwitch.setOnClickListener(this::onSwitchClick);

        // Both observers are removed again in onDestroy.
        DeviceManager.getInstance().observeParams(robotDataObserver);
        DeviceManager.getInstance().observeDeviceList(mapListObserver);

        // Applies the saved-map flag and, when saving is on, starts the first list request.
        updateViews(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 reloads the list only on result -7. Request 10 finishes this screen whatever
        // the result.
        switch (requestCode) {
            case 1:
                if (resultCode == -7) {
                    isLoading = false;
                    refreshMapList();
                }
                break;
            case 10:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retry, empty-state and timeout posts so none run after destruction.
        handler.removeCallbacksAndMessages(null);
        cancelTimeout();
        DeviceManager.getInstance().removeParamsObserver(robotDataObserver);
        DeviceManager.getInstance().removeDeviceListListener(mapListObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a sort deferred while paused, and only once a list exists.
        if (pendingRefresh && mapList != null) {
            sortMapList();
            pendingRefresh = false;
        }
    }

    private void onSwitchClick(View v) {
        // Clicks during the switch animation are ignored.
        if (mapSwitch.isAnimating()) {
            return;
        }
        if (DeviceUtils.getRobotApi().deviceIsRuning(deviceBean, true)) {
            //工作中不允许设置
            toasts(ResourceIds2.deviceRunningSwitchTip);
            return;
        }
        // b is the requested state. Nothing happens unless it differs from the robot's reported
        // isSaveMap.
        boolean b = !mapSwitch.isOpen();
        if (b != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isSaveMap()) {
            if (!b) {//关闭保存地图
                showSwitchOffDialog();
            } else {//打开保存地图
                // Turning saving on is sent immediately and the switch set at once; turning it off
                // needs confirmation first.
                controlDevice(DeviceUtils.getRobotApi().saveMap(true));
                mapSwitch.setOpen(true);
            }
        }
    }

    private void onSetMapConfirmed(int position, MapBean mapBean, View v) {
        setCurrentMap2(position, mapBean);
    }

    /**
     * The negative button carries both the delete label and the delete action; the positive button
     * only dismisses.
     */
    private void showDeleteDialog(int position, MapBean mapBean) {
        MessageDialog2 dialog = new MessageDialog2(this)
                .setTitle(getString(ResourceIds2.deleteMapConfirm,DeviceUtils.getRobotApi().getMapName(mapBean)))
                .setPositiveButton( null, null)
                .setNegativeButtonRes(ResourceIds2.deleteText, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        deleteMap(position, mapBean);
                    }
                });
        dialog.getNegativeButton().setTextColor(getResources().getColor(ResourceIds.deleteTextColor));
        dialog.show();
    }

    /**
     * The type string is both the command sent and the func name later expected in the "122" echo,
     * sent with id 1.
     */
    private void createMap(boolean fastMap) {
        resetTimeout();
        String type = fastMap ? "fastMap" : "createMap";
        KeyValueBean kv = DeviceUtils.getRobotApi().setCurrentMap(type, 1);
        ResultCallback<Boolean> cb = (code, tips, obj) -> onCreateMapResult(type, code, tips, obj);
        // The timeout is started before the request, so a command with no echo still ends the
        // screen after 5 seconds.
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(kv, cb));
    }

    /**
     * Sends "delMap" with the map's id; completion is handled in the params observer, which
     * reloads the list.
     */
    private void deleteMap(int position, MapBean mapBean) {
        resetTimeout();
        KeyValueBean kv = DeviceUtils.getRobotApi().setCurrentMap("delMap", mapBean.getId());
        ResultCallback<Boolean> cb = (code, tips, obj) -> onDeleteMapResult(mapBean, code, tips, obj);
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(kv, cb));
    }

    /**
     * Uses the shared controlCallback, which only hides progress and logs.
     */
    private void controlDevice(KeyValueBean kv) {
        controlDeviceWith(kv, controlCallback);
    }

    private void controlDeviceWith(KeyValueBean kv, ResultCallback<Boolean> cb) {
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(kv, cb));
    }

    /**
     * Pre-fills the current name; the dialog dismisses after handing the entered name to
     * doRenameMap.
     */
    private void renameMap(int position, MapBean mapBean) {
        InputDialog inputDialog = new InputDialog(this, new InputDialog.InputListener() {
            @Override
            public void onInput(InputDialog dialog, String name) {
                doRenameMap(position, mapBean, name);
                dialog.dismiss();
            }
        });
        inputDialog.getTvTitle().setText(ResourceIds2.renameMapTitle);
        inputDialog.getInputEdit().setText(DeviceUtils.getRobotApi().getMapName(mapBean));
        // Names are limited to 63 bytes of UTF-8, not 63 characters.
        InputLimiter.getInstance().addByteLimitWatcher(inputDialog.getInputEdit(), 63, "utf-8");
        inputDialog.show();
    }

    /**
     * With an empty adapter it shows loading and the placeholder. It schedules retryMapList 5 s
     * later; if still empty, the retry schedules showEmptyState another 5 s later. A list arriving
     * in between cancels both posts.
     */
    private void refreshMapList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (mapAdapter.getMapCount() == 0) {
            setViewShow(false, emptyView);
            setViewShow(true, loadingView);
            mapAdapter.setShowPlaceholder(true);
        }
        // Any earlier retry or empty-state post is cancelled so only this request's timeline runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::retryMapList, 5000);

        ResultCallback<Boolean> cb = (code, tips, obj) -> logMapListResult(code, tips, obj);
        DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(DeviceUtils.getRobotApi().getMap("mapList"), cb);
    }

    private static void logMapListResult(int code, String tips, Boolean obj) {
        Logger2.logObjects("GET_MAP_MAP_LIST:", obj);
    }

    private void retryMapList() {

        // Skipped once any map is shown.
        if (mapAdapter.getMapCount() > 0) return;

        ResultCallback<Boolean> cb = (code, tips, obj) -> logMapListRetry(code, tips, obj);
        DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(DeviceUtils.getRobotApi().getMap("mapList"), cb);

        // The empty state appears only if this second request also brings no maps within 5
        // seconds.
        handler.postDelayed(this::showEmptyState, 5000);
    }

    private static void logMapListRetry(int code, String tips, Boolean obj) {
        Logger2.logObjects("GET_MAP_MAP_LIST Retry:", obj);
    }

    private void showEmptyState() {
        // Re-checked because maps may have arrived after the post.
        if (mapAdapter.getMapCount() > 0) return;

        setViewShow(false, loadingView);
        setViewShow(true, emptyView);
    }

    /**
     * The negative button confirms turning saving off; the positive button only dismisses.
     */
    private void showSwitchOffDialog() {
        MessageDialog2 dialog = new MessageDialog2(this)
                .setTitleRes(ResourceIds2.closeSaveMapConfirm)
                .setPositiveButton( null, null)
                .setNegativeButton( null, this::onConfirmSwitchOff);
        dialog.getPositiveButton().setTextColor(getResources().getColor(ResourceIds.positiveTextColor));
        dialog.getNegativeButton().setTextColor(getResources().getColor(ResourceIds.negativeTextColor));
        dialog.show();
    }

    /**
     * The switch is set off immediately. onSaveResult refreshes timer tasks only on success.
     */
    private void onConfirmSwitchOff(View v) {
        ResultCallback<Boolean> cb = (code, tips, obj) -> onSaveResult(code, tips, obj);
        controlDeviceWith(DeviceUtils.getRobotApi().saveMap(false), cb);
        mapSwitch.setOpen(false);
    }

    private void showMapDetail(MapBean mapBean) {
        new ZoneMapDialog(this, new ZoneMapDialog.ZoneProvider() {
            @Override
            public MapBean getSelectedZone() {
                return mapBean;
            }
        }).show();
    }

    private void showTipDialog() {
        // Built once and reused for later taps.
        if (tipDialog == null) {
            tipDialog = new BaseDialog(this, ResourceStyles.dialogTheme
                    , LegacyResourceIds.layoutTip);
            tipDialog.findViewById(ViewIds.tipCloseButton).setOnClickListener(this::dismissTipDialog);
            ((TextView) tipDialog.findViewById(ViewIds.titleText)).getPaint().setFakeBoldText(true);
        }
        tipDialog.show();
    }

    private void dismissTipDialog(View v) {
        tipDialog.dismiss();
    }

    /**
     * Both layouts get a close button and a start text. Only the newer layout has the fast-map
     * checkbox and an info view that explains it.
     */
    private void showCreateMapDialog() {

        BaseDialog createMapDialog;
        View startBtn;
        ThrottledClickListener listener;
        String version = DeviceManager.getInstance().getFirmwareVersion();
        // At or above firmware 5.5.0, the newer layout with the fast-map checkbox is used.
        if (VersionCompare.compareVersions(version, "5.5.0") >= 0) {
            createMapDialog = new BaseDialog(this, ResourceStyles.dialogTheme
                    , LegacyResourceIds.layoutCreateMapNew);
            BaseDialog dialog = createMapDialog;
            createMapDialog.findViewById(ViewIds.closeButton).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView tvUseDockMap = (TextView) createMapDialog.findViewById(ViewIds.startButton);
            tvUseDockMap.setText(ResourceIds2.startText);
            tvUseDockMap.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The checkbox state decides between "fastMap" and "createMap".
                    CheckBox checkBox = (CheckBox) dialog.findViewById(ViewIds.fastMapCheckBox);
                    boolean useDockMap = checkBox.isChecked();
                    dialog.dismiss();
                    createMap(useDockMap);
                }
            });

            // In this branch startBtn is the info view, so the shared setOnClickListener below
            // attaches the explanation dialog to it.
            startBtn = createMapDialog.findViewById(ViewIds.fastMapInfo);
            listener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    MessageDialog2 dialog2 = new MessageDialog2(getContext());
                    dialog2.setMessageRes(ResourceIds2.fastMapInfoText);
                    dialog2.setNegativeButtonRes(ResourceIds2.confirmText, null);
                    dialog2.show();
                }
            };
        } else {
            createMapDialog = new BaseDialog(this, ResourceStyles.dialogTheme
                    , LegacyResourceIds.layoutCreateMapLegacy);
            BaseDialog dialog = createMapDialog;
            createMapDialog.findViewById(ViewIds.closeButton).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView tvUseDockMap = (TextView) createMapDialog.findViewById(ViewIds.startButton);
            tvUseDockMap.setText(ResourceIds2.startText);

            // In the legacy branch startBtn is the start text, and the shared listener below
            // always creates a normal map.
            startBtn = tvUseDockMap;
            listener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    dialog.dismiss();
                    createMap(false);
                }
            };
        }
        startBtn.setOnClickListener(listener);
        createMapDialog.show();
    }

    /**
     * On success onMapRenamed updates the local copies; no echo wait or timeout is used for
     * renames.
     */
    private void doRenameMap(int position, MapBean mapBean, String newName) {
        KeyValueBean bean = DeviceUtils.getRobotApi().setMapName(mapBean.getId(), newName);
        ResultCallback<Boolean> cb = (code, tips, obj) -> onMapRenamed(mapBean, newName, code, tips, obj);

        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(bean, cb));
    }


    /**
     * The progress dialog stays up until the task query answers.
     */
    private void checkMapUsage(MapBean map) {
        showProgressDialog();
        TimerTaskManager.getInstance().queryTasks(map.getId(), (code, tips, obj) ->
                onMapUsageChecked(map, code, tips, obj));
    }

    /**
     * A null or empty task list finishes at once. Otherwise a non-cancelable dialog names the map
     * and finishes only when confirmed.
     */
    private void onMapUsageChecked(MapBean map, int code, String tips, List obj) {
        hideProgressDialog();
        if (obj != null && obj.size() > 0) {
            new MessageDialog2(this)
                    .setTitle(getString(ResourceIds2.mapHasTasksTip, DeviceUtils.getRobotApi().getMapName(map)))
                    .setNegativeButtonRes(ResourceIds2.confirmText, this::finishOnClick)
                    .setCancelableFlag(false).show();
        } else {
            finish();
        }
    }

    /**
     * A null map means the direct save path, which targets id 1.
     */
    private void saveCurrentMap(MapBean mapBean) {
        int id = mapBean != null ? mapBean.getId() : 1;
        resetTimeout();
        KeyValueBean kv = DeviceUtils.getRobotApi().setCurrentMap("saveMap", id);
        ResultCallback<Boolean> cb = (code, tips, obj) -> onSaveMapResult(mapBean, code, tips, obj);
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(kv, cb));
    }


    /**
     * Order is id 1 first, then the current map (id from getRetryCount), then the rest in received
     * order. For example ids [3,1,5,2] with current 5 give [1,5,3,2]. Duplicate ids of 1 or of the
     * current map appear once.
     */
    private void sortMapList() {
        if (mapList != null) {
            List<MapBean> mapBeans = new ArrayList<>();
            for (MapBean bean : mapList) {
                if (bean.getId() == 1) {
                    mapBeans.add(bean);
                    break;
                }
            }
            int currentMapId = DeviceManager.getInstance().getRetryCount();
            for (MapBean bean : mapList) {
                if (bean.getId() == 1) {
                    continue;
                }
                if (bean.getId() == currentMapId) {
                    mapBeans.add(bean);
                    break;
                }
            }
            for (MapBean bean : mapList) {
                if (bean.getId() == 1 || bean.getId() == currentMapId) {
                    continue;
                }
                mapBeans.add(bean);
            }
            mapAdapter.setItems(mapBeans);
        }
    }

    /**
     * The adapter filter gets the current id and work mode first. With saving on, the recycler
     * shows and a list may be requested; with saving off, isLoading is reset, items cleared and
     * the offline view shown.
     */
    private void updateViews(boolean isNeedRefresh) {
        RobotInfo robotInfo = DeviceUtils.getRobotApi().getRobotInfo(deviceBean);
        RobotMode workMode = DeviceUtils.getRobotApi().getWorkMode(deviceBean);
        int id = DeviceManager.getInstance().getRetryCount();
        mapAdapter.setFilter(id, workMode);
        if(robotInfo.isSaveMap()){
            mapSwitch.setOpen(true);
            setViewShow(false,offlineView);
            setViewShow(true,mapRecycler);
            //打开保存地图 刷新地图列表
            if(isNeedRefresh){
                refreshMapList();
            }
        }else{
            isLoading = false;
            mapSwitch.setOpen(false);
            mapAdapter.clearItems();
            setViewShow(true,offlineView);
            setViewShow(false,mapRecycler);
        }
    }

    private void onMapClick(int position, MapBean mapBean) {
        // After sorting, id 1 is first whenever it is present, so this checks whether that map is
        // listed.
        MapBean mapBean1 = mapAdapter.getItemAt(0);
        if(mapBean1 != null && mapBean1.getId() == 1){
            //当前地图为备份地图
            new MessageDialog2(this)
                    .setTitleRes(ResourceIds2.switchMapConfirm)
                    .setPositiveButton( null, null)
                    .setNegativeButton(null,(v) -> onSetMapConfirmed(position,mapBean,v)).show();
            return;
        }
        setCurrentMap2(position, mapBean);
    }

    /**
     * Sends "setMap" with the map id under a fresh 5-second timeout; the "122" echo finishes the
     * screen with -6.
     */
    private void setCurrentMap2(int position, MapBean mapBean) {
        resetTimeout();
        KeyValueBean kv = DeviceUtils.getRobotApi().setCurrentMap("setMap", mapBean.getId());
        ResultCallback<Boolean> cb = (code, tips, obj) -> onSetMapResult(code, tips, obj);
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(kv, cb));
    }


    /**
     * Offers one entry per map except id 1. The new-map option is added at the top only while
     * there are fewer than 4 entries, so 3 maps give 4 choices and 4 maps give 4 without it.
     */
    private void showMapPicker(MapBean mapBean) {
        List<MapBean> mapBeans = mapAdapter.getItems();
        List<MapEntry> mapEntries = new ArrayList<>();
        for(MapBean bean : mapBeans){
            if(bean.getId() == 1){
                continue;
            }
            mapEntries.add(new MapEntry(bean,getString(ResourceIds2.saveToMapFormat,DeviceUtils.getRobotApi().getMapName(bean))));
        }
        if(mapEntries.size() < 4){
            mapEntries.add(0,new MapEntry(mapBean,getString(ResourceIds2.saveAsNewMap)));
        }

        ListDialog<MapEntry> dialog = new ListDialog<>(this);
        dialog.setItemList(mapEntries);
        dialog.setOnItemClickListener(new ListDialog.ItemClickListener<MapEntry>() {
            @Override
            public void onItemClick2(int index, MapEntry item) {
                saveCurrentMap(item.map);
            }
        });
        dialog.show();
    }

    /**
     * Acceptance arms the echo wait; a refusal or null result stops the timeout and hides
     * progress.
     */
    private void onCreateMapResult(String type, int code, String tips, Boolean obj) {
        Logger2.logObjects("MAP_FUNC_CREATE_MAP:", obj);
        if (obj != null && obj) {
            pendingAction = type;
            waitSaveResult = true;
        } else {
            cancelTimeout();
            hideProgressDialog();
        }
    }


    /**
     * On acceptance it also queries timer tasks for the deleted map's id and ignores the answer.
     */
    private void onDeleteMapResult(MapBean mapBean, int code, String tips, Boolean obj) {
        Logger2.logObjects("MAP_FUNC_DEL_MAP:", obj);
        if (obj != null && obj) {
            pendingAction = "delMap";
            waitSaveResult = true;
            TimerTaskManager.getInstance().queryTasks(mapBean.getId(),DeviceMapListActivity::ignoreMapList);
        } else {
            cancelTimeout();
            hideProgressDialog();
        }
    }


    /**
     * Receives the delete-time task query answer, which is not used.
     */
    private static void ignoreMapList(int code, String tips, List obj) {

    }

    private void onSetMapResult(int i, String s, Boolean obj) {
        Logger2.logObjects("MAP_FUNC_SET_MAP:", obj);
        if (obj != null && obj) {
            pendingAction = "setMap";
            waitSaveResult = true;
            Logger2.logMessage("waitSaveResult = true");
        } else {
            cancelTimeout();
            hideProgressDialog();
        }
    }






    /**
     * Shared by controlDevice, whose only caller turns map saving on: it hides progress and logs,
     * with no state change.
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int i, String s, Boolean obj) {
            hideProgressDialog();
            Logger2.logObjects("controlCallback code:", i, ", tips:", s, ", b:", obj);
        }
    };


    /**
     * Timer tasks are refreshed only when the result is true.
     */
    private void onSaveResult(int i, String s, Boolean obj) {
        hideProgressDialog();
        Logger2.logObjects("saveMap code:", i, ", tips:", s, ", obj:", obj);
        if (obj != null && obj) {
            TimerTaskManager.getInstance().refreshTasks();
        }
    }

    /**
     * Keeps the chosen map so the "122" echo can check its timer tasks before finishing.
     */
    private void onSaveMapResult(MapBean mapBean, int i, String s, Boolean obj) {
        Logger2.logObjects("MAP_FUNC_SAVE_MAP:", obj);
        if (obj != null && obj) {
            pendingAction = "saveMap";
            waitSaveResult = true;
            pendingSaveMap = mapBean;
        } else {
            cancelTimeout();
            hideProgressDialog();
        }
    }


    /**
     * On success every adapter row with that id is renamed and redrawn, along with the object from
     * getCurrentDevice if it has the same id.
     */
    private void onMapRenamed(MapBean mapBean, String newName, int code, String tips, Boolean obj) {
        hideProgressDialog();
        if (obj != null && obj) {
            List<MapBean> mapBeanList = mapAdapter.getItems();
            for (int i = 0; i < mapBeanList.size(); i++) {
                MapBean bean = mapBeanList.get(i);
                if (bean.getId() == mapBean.getId()) {
                    bean.setName(newName);
                    mapAdapter.notifyItemChanged(i);
                }
            }
            MapBean  currentMap = DeviceManager.getInstance().getCurrentDevice();
            if(currentMap != null && mapBean.getId() == currentMap.getId()){
                currentMap.setName(newName);
            }
        }
    }

    private void cancelTimeout() {
        if(timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    private void resetTimeout(){
        // Each call replaces any pending timeout, so only the latest command's 5 seconds count.
        if(timeoutHandler == null){
            timeoutHandler = new Handler(Looper.getMainLooper());
        }else{
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler.postDelayed(this::onTimeout,5000);
    }

    /**
     * Finishes with result -6, the same code the success paths use, then shows the timeout toast.
     */
    private void onTimeout(){
        hideProgressDialog();
        cancelTimeout();
        setResult(-6);
        finish();
        toastl(ResourceIds2.timeoutTip);
    }



}
