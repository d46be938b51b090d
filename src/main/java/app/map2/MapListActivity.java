/*
 * Base activity for map screens: while started it observes the device manager's map list and
 * passes each non-null list to the subclass through onMapListLoaded. When no list is cached or the
 * cached one is over five minutes old, it sends a "mapList" request through the device control
 * facade. If no list arrives within 5 s, it retries once, and 5 s after that it switches to
 * contentView. The refreshing flag and the delayed callbacks on mainHandler are shared by these
 * steps, and an arriving list cancels them. selectDefaultMap picks a map from a list by a fixed
 * order of preferences.
 */
package app.map2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.api.DeviceControlFacade;
import app.device.DeviceUtils;
import app.device3.DeviceActivity;
import app.bean.MapBean;
import app.log.Logger2;
import observer.DataObserver;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;

import java.util.List;
import java.util.Observable;

/**
 * 地图页面基类
 */
public abstract class MapListActivity extends DeviceActivity {

    /**
     * emptyView is shown during a refresh only when nothing is cached; contentView is hidden when
     * a refresh starts and shown only by showLoadedView.
     */
    private View emptyView, contentView;

    //当前列表是否处于正在刷新的活动状态
    private boolean refreshing = false;

    /**
     * Holds the delayed retry and fallback callbacks; every path clears all of them with
     * removeCallbacksAndMessages(null) before scheduling, so at most one timer chain is pending.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Linear scan that skips null entries; with duplicate ids, the first match wins, and null
     * means no match.
     */
    protected MapBean findMapById(List<MapBean> list, int id) {
        for (MapBean temp : list) {
            if (temp != null && temp.getId() == id) {
                return temp;
            }
        }
        return null;
    }

    protected MapBean findCachedMap(int id) {
        List<MapBean> deviceList = DeviceManager.getInstance().getDeviceList();
        if (deviceList != null) {
            return findMapById(deviceList, id);
        }
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        emptyView = findViewById(ViewIds.emptyView);
        contentView = findViewById(ViewIds.contentView);
        findViewById(ViewIds.refreshButton).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Clearing the flag first lets a manual tap start a new refresh even while one is
                // pending; refreshMapList then replaces the pending timers.
                refreshing = false;
                refreshMapList();
            }
        });
    }

    private DataObserver<List<MapBean>> mapListObserver = new DataObserver<List<MapBean>>() {
        @Override
        public void onDataChanged(Observable observable, List<MapBean> data) {
            // A null list leaves the refreshing flag and any pending timers untouched.
            if (data == null) return;
            refreshing = false;
            // Cancels the pending retry and fallback so showLoadedView cannot override the view
            // state once a list has arrived.
            mainHandler.removeCallbacksAndMessages(null);
            setViewShow(false, emptyView, contentView);
            onMapListLoaded(data);
        }
    };

    protected abstract void onMapListLoaded(List<MapBean> data);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so list updates reach this screen only while it
        // is started.
        DeviceManager.getInstance().observeDeviceListImmediately(mapListObserver);
        // Refreshes when nothing is cached or the last update is older than 300000 ms (5 × 60 ×
        // 1000).
        if (DeviceManager.getInstance().getDeviceList() == null
                || System.currentTimeMillis() - DeviceManager.getInstance().getLastDeviceUpdate() > 5 * 60 * 1000) {
            refreshMapList();
        }
    }

    /**
     * The code and message are ignored; only the result is logged.
     */
    private static void logMapListResult(int code, String message, Boolean result) {
        Logger2.logObjects("GET_MAP_MAP_LIST:", result);
    }

    private void refreshMapList() {
        // Drops repeat calls while a refresh is already waiting on its timers.
        if (refreshing) return;
        refreshing = true;
        setViewShow(false, contentView);
        setViewShow(DeviceManager.getInstance().getDeviceList() == null, emptyView);
        mainHandler.removeCallbacksAndMessages(null);
        // After 5 s, requestMapList retries if the list still has not arrived.
        mainHandler.postDelayed(this::requestMapList, 5_000);
        DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().getMap("mapList"), MapListActivity::logMapListResult);
    }

    private void requestMapList() {
        refreshing = false;
        // Does nothing if a list arrived in the meantime; otherwise it sends one more request and
        // arms the final fallback.
        if (DeviceManager.getInstance().getDeviceList() != null) return;
        DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().getMap("mapList"), MapListActivity::logMapListRetry);
        mainHandler.postDelayed(this::showLoadedView, 5_000);
    }

    private static void logMapListRetry(int code, String message, Boolean result) {
        Logger2.logObjects("GET_MAP_MAP_LIST Retry:", result);
    }

    private void showLoadedView() {
        // Runs 5 s after the retry, so about 10 s after the first request; it switches to
        // contentView only if still no list exists.
        if (DeviceManager.getInstance().getDeviceList() != null) return;
        setViewShow(false, emptyView);
        setViewShow(true, contentView);
    }

    /**
     * 从给定地图列表中找出默认地图。
     */
    protected MapBean selectDefaultMap(List<MapBean> dataList, int id) {
        MapBean mapBean;
        // Preference order: the given id when nonzero, then the current device's id unless it is
        // 1, then getRetryCount's value unless it is 1, then the first non-null entry whose id is
        // not 1. Otherwise it returns null. Example: with id 0, current device id 7 absent from
        // the list and a retry count of 3 present, it returns map 3.
        if (id != 0) {
            mapBean = findMapById(dataList, id);
            if (mapBean != null) {
                return mapBean;
            }
        }

        mapBean = DeviceManager.getInstance().getCurrentDevice();
        if (mapBean != null && mapBean.getId() != 1) {
            mapBean = findMapById(dataList, mapBean.getId());
            if (mapBean != null) {
                return mapBean;
            }
        }

        int temp = DeviceManager.getInstance().getRetryCount();
        if (temp != 1) {
            mapBean = findMapById(dataList, temp);
            if (mapBean != null) {
                return mapBean;
            }
        }

        for (MapBean mapBean1 : dataList) {
            if (mapBean1 != null && mapBean1.getId() != 1) {
                return mapBean1;
            }
        }

        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart.
        DeviceManager.getInstance().removeDeviceListListener(mapListObserver);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

}
