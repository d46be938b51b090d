/*
 * Lets the user place up to five rectangular zones on a copy of the device's map, give each zone
 * an area choice, and send the zones to the device. The map comes from the "Mode" intent extra,
 * and its existing paint locations seed the map view's element list. The buttons, map touches,
 * back key and save all work on that list. Saving runs two timed stages in turn: first it waits
 * for a parameter report carrying key "113", then it requests a map and waits for one with the
 * same id before the screen closes. Each stage has its own handler and observer, released on
 * failure, timeout, success or destroy.
 */
package com.brivinor.lib.livi.a8.ui;

import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.map.helper.MapResources;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.codec.MapDrawProvider;
import app.codec.Writer2;
import app.codec.WriterUtils;

import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;

import app.device.DeviceApi;
import app.device.DeviceUtils;
import app.session3.DeviceManager;
import app.api.DeviceControlFacade;
import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.ui.ThrottledClickListener;
import app.dialog.ListDialog;
import app.dialog.MessageDialog2;
import app.device3.DeviceActivity;
import app.log.Logger2;

import app.util.DimenUtil;
import observer.DataObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceLocationZoneActivity extends DeviceActivity {
    /**
     * The baseline map: dataObserver replaces it when a newer map with the same id arrives,
     * checkChange compares edits against it, and the second save stage matches its reply against
     * its id.
     */
    private MapBean mapBean;
    private MapView mapView;
    /**
     * Main-thread handler holding only the first stage's five-second timeout; it is cleared before
     * each new post so that at most one timeout is pending.
     */
    private Handler delayHandler;
    /**
     * Plays the same role for the second stage.
     */
    private Handler waitHandler;
    private TextView countText;
    /**
     * Read from the "count" intent extra (default 1) and sent with the location command alongside
     * the map id.
     */
    private int robotId;

    /**
     * Each observer is created lazily and kept, so the stop methods can unregister the same
     * instance.
     */
    private DataObserver<Map<String, Object>> deviceObserver;
    private DataObserver<MapBean> waitbackObserver;

    /**
     * Runs when no parameter report arrives within five seconds of the send; it ends the first
     * stage and shows the prompt.
     */
    private void onLocationTimeout() {
        hideProgressDialog();
        stopPolling();
        toastl(StringIds.A8s_Set_ClsAreaLinkage_PromptTxt);
    }

    /**
     * First save stage: it arms the timeout and listens for parameter updates, and sendLocation
     * calls it before sending the command.
     */
    private void startPolling() {
        if (delayHandler == null)
            delayHandler = new Handler(Looper.getMainLooper());
        else
            delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(this::onLocationTimeout, 5000);

        if (deviceObserver == null)
            deviceObserver = new DataObserver<Map<String, Object>>() {
                @Override
                public void update(Observable observable, Map<String, Object> data) {
                    // Only the presence of key "113" matters, not its value; when it arrives this
                    // stage ends and the map wait begins.
                    if (data.get("113") != null) {
                        stopPolling();
                        startWaitback();
                    }
                }
            };
        DeviceManager.getInstance().observeParams(deviceObserver);
    }

    /**
     * Can be called at any time, even before startPolling, because both members are null-checked.
     */
    private void stopPolling() {
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);
        if (deviceObserver != null)
            DeviceManager.getInstance().removeParamsObserver(deviceObserver);
    }

    /**
     * Callback for the location command. A null or false result ends the first stage at once,
     * while success leaves the timeout and observer running until the report arrives.
     */
    private void onControlResult(int result, String msg, Boolean res) {
        if (res == null || !res) {
            hideProgressDialog();
            stopPolling();
        }
    }

    /**
     * Runs when no matching map arrives within five seconds.
     */
    private void onWaitbackTimeout() {
        hideProgressDialog();
        stopWaitback();
        toastl(StringIds.A8s_Set_ClsAreaLinkage_PromptTxt);
    }

    /**
     * Second save stage: it arms a fresh timeout, listens for the current device's map, and sends
     * the "onePic" map request with the progress dialog shown.
     */
    private void startWaitback() {
        if (waitHandler == null)
            waitHandler = new Handler(Looper.getMainLooper());
        else
            waitHandler.removeCallbacksAndMessages(null);
        waitHandler.postDelayed(this::onWaitbackTimeout, 5000);

        if (waitbackObserver == null)
            waitbackObserver = new DataObserver<MapBean>() {
                @Override
                public void update(Observable observable, MapBean mapBean) {
                    Logger2.logObjects("waitbackObserver dataUpdate ", mapBean);
                    if (mapBean == null)
                        return;

                    // A map with another id is ignored, so only a reply for the edited map
                    // completes the save and closes the screen.
                    if (mapBean.getId() != DeviceLocationZoneActivity.this.mapBean.getId())
                        return;

                    hideProgressDialog();
                    stopWaitback();
                    finish();
                }
            };
        DeviceManager.getInstance().observeCurrentDevice(waitbackObserver);

        DeviceApi robotApi = DeviceUtils.getRobotApi();
        KeyValueBean cmd = robotApi.getMap("onePic");
        showProgressDialogDo(
                DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(cmd,
                        (result, msg, res) -> onWaitbackResult(result, msg, res)));
    }
    /**
     * Works like onControlResult, but for the map request.
     */
    private void onWaitbackResult(int result, String msg, Boolean res) {
        if (res == null || !res) {
            hideProgressDialog();
            stopWaitback();
        }
    }
    private void stopWaitback() {
        if (waitHandler != null)
            waitHandler.removeCallbacksAndMessages(null);
        if (waitbackObserver != null)
            DeviceManager.getInstance().removeCurrentDeviceObserver(waitbackObserver);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_a8_location_zone;
    }

    @Override
    public void onDeviceReady() {
        setLightMode();

        // The "Mode" extra (default -1) is the code used to find the map; without a map there is
        // nothing to edit, so the screen closes.
        int mode = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().getDeviceByCode(mode);
        if (mapBean == null) {
            Logger2.logMessage("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        robotId = getIntent().getIntExtra("count", 1);

        setTitleTxt(StringIds.Public_AddCleanArea);


        mapView = findViewById(ViewIds.map);
        mapView.setMapTouchListener(mapTouchListener);
        countText = findViewById(ViewIds.tv_detail);

        setViewsClickListener(viewClickListener, this,
                ViewIds.btn_clear, ViewIds.btn_new_zone, ViewIds.tv_save);

        initData();
    }

    private void initData() {
        // The view edits a copy, so mapBean's own paint locations stay as the reference that
        // checkChange compares against.
        mapView.setMapType(26);
        MapBean copy = mapBean.copy();
        // The element list is what the buttons, touch handling and save all act on; it starts with
        // the map's existing zones.
        mapView.getMapParms().getElements().addAll(copy.getPaintLocations());
        mapView.applyMap(copy, false);
        refreshCount();
    }

    /**
     * Active only between onStart and onStop. It adopts newer data for the same map id as the
     * baseline and redraws from copyDeep(false) rather than from mapBean itself.
     */
    private DataObserver<MapBean> dataObserver = new DataObserver<MapBean>() {
        @Override
        public void update(Observable observable, MapBean data) {
            Logger2.logMessage("dataUpdate");
            if (data == null)
                return;
            if (data.getId() != mapBean.getId())
                return;

            mapBean = data;
            updateMap(mapBean.copyDeep(false));
        }
    };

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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both save stages are stopped so that no timeout or observer outlives the screen.
        stopPolling();
        stopWaitback();
    }

    /**
     * Seeds the element list only when the view has no map yet; otherwise the user's current zones
     * are kept, and only marker drawing may be switched on.
     */
    private void updateMap(MapBean data) {
        if (data == null)
            return;
        MapBean curMapBean = mapView.getMapParms().getMap();
        if (curMapBean == null) {
            // 如果mapBean原先是空的，则说明是第一次重新设置绘制内容，给mapView添加现在mapBean的绘制内容
            mapView.getMapParms().getElements().addAll(data.getPaintLocations());
        } else if (data.isSameLayout(curMapBean)
                || data.getWidth() >= curMapBean.getWidth()
                || data.getHeight() >= curMapBean.getHeight()) {
            // 新旧地图相同，或新地图宽/高不小于旧地图
            mapView.getMapParms().setDrawMarkers(true);
        }

        // setMap runs in every case, after the elements or the marker flag have been settled.
        mapView.setMap(data);
    }

    /**
     * Shared by the save button and the exit dialog's Save button. Stage one is armed before the
     * command goes out.
     */
    private void sendLocation(String locationString, int[] regionIds) {
        startPolling();

        DeviceApi robotApi = DeviceUtils.getRobotApi();
        KeyValueBean cmd = robotApi.locationInfo(mapBean.getId(), robotId, locationString, regionIds); // 下发地图信息
        showProgressDialogDo(
                DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(cmd,
                        (result, msg, res) -> onControlResult(result, msg, res)));
    }

    /**
     * Serializes the current elements into a location string and a region id array for the
     * command.
     */
    private void saveLocation() {
        DeviceApi robotApi = DeviceUtils.getRobotApi();
        String locationString = robotApi.getLocationString(mapView.getMapParms().getElements());
        int[] regionIds = robotApi.getLocationName(mapView.getMapParms().getElements());
        sendLocation(locationString, regionIds);
    }

    @Override
    public void onBackPressed() {
        // A true result means the exit dialog is showing, so the back press is consumed.
        if (checkChange())
            return;
        super.onBackPressed();
    }

    /**
     * Returns false only when both the serialized string and the id array of the current elements
     * equal those built from mapBean's paint locations. An empty list on both sides counts as
     * unchanged.
     */
    private boolean checkChange() {
        Logger2.logMessage("checkChange");
        DeviceApi robotApi = DeviceUtils.getRobotApi();
        String locationString = robotApi.getLocationString(mapView.getMapParms().getElements());
        int[] regionIds = robotApi.getLocationName(mapView.getMapParms().getElements());

        String oldLocationString = robotApi.getLocationString(mapBean.getPaintLocations());
        int[] oldRegionIds = robotApi.getLocationName(mapBean.getPaintLocations());

        if (TextUtils.equals(locationString, oldLocationString)) {
            if (Arrays.equals(regionIds, oldRegionIds)) {
                return false;
            }
        }

        showExitDialog(locationString, regionIds);
        return true;
    }

    /**
     * The positive button discards the edits and closes. The negative button sends the values
     * already computed, and the screen then closes only if both save stages succeed.
     */
    private void showExitDialog(String locationString, int[] regionIds) {
        new MessageDialog2(this)
                .setTitleRes(StringIds.Public_SaveChangesTip)
                .setPositiveButtonRes(StringIds.Public_NotSave, new ThrottledClickListener() {
                    @Override public void onThrottledClick(View v) {
                        finish();
                    }
                })
                .setNegativeButtonRes(StringIds.Public_Save, new ThrottledClickListener() {
                    @Override public void onThrottledClick(View v) {
                        sendLocation(locationString, regionIds);
                    }
                })
                .show();
    }


    private ThrottledClickListener viewClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btn_new_zone) {
                addZone();
                refreshCount();
            } else if (id == ViewIds.btn_clear) {
                // Clearing removes every zone, including those loaded from the map, and drops the
                // selection.
                mapView.getMapParms().getElements().clear();
                mapView.getMapParms().setSelected(null);
                mapView.invalidate();
                refreshCount();
            } else if (id == ViewIds.tv_save) {
                saveLocation();
            }
        }
    };

    /**
     * Touch callbacks from the map view: tapping a zone opens the area picker, reset refreshes the
     * count, and the other three delegate to WriterUtils.
     */
    private Writer2 mapTouchListener = new Writer2() {
        @Override
        public void bindTarget(LocationZone target) {
            showOptionDialog(target);
        }

        @Override
        public void reset() {
            refreshCount();
        }

        @Override
        public void setEnabled(boolean enabled) {
            WriterUtils.setEnabled(this, enabled);
        }

        @Override
        public void setLevel(int level) {
            WriterUtils.setLevel(this, level);
        }

        @Override
        public void setMode(byte mode) {
            WriterUtils.setMode(this, mode);
        }
    };

    /**
     * Index 0 is a fixed label, followed by type names 1 to length-2, so list index i (i ≥ 1)
     * equals nameArr index i. With five type names, for example, the options are the label, name1,
     * name2 and name3.
     */
    private void showOptionDialog(LocationZone locationZone) {
        String[] nameArr = MapResources.getTypeNames();
        List<String> options = new ArrayList<>();
        options.add(getString(StringIds.A8s_Set_ClsAreaLinkage1));
        for (int i = 1; i < nameArr.length - 1; i++)
            options.add(nameArr[i]);

        int selected = 0;
        // A zone with no area id preselects index 0.
        if (locationZone.getAreaId() != null)
            selected = locationZone.getAreaId();

        ListDialog<String> listDialog = new ListDialog<String>(this)
                .setTitleRes(StringIds.A8s_Set_ClsAreaLinkage2)
                .setItemList(options);
        ListView listView = listDialog.getListView();
        listView.setDivider(new ColorDrawable(0xFFF0F0F0));
        listView.setDividerHeight(DimenUtil.dp(1));
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = DimenUtil.dp(200);
        listView.setLayoutParams(lp);
        int padding = DimenUtil.dp(38);
        listView.setPadding(padding, 0, padding, 0);
        listView.setScrollbarFadingEnabled(false);
        listDialog.selectIndex(selected);

        listDialog.setOnItemClickListener(new ListDialog.ItemClickListener<String>() {
            @Override
            public void onItemClick2(int index, String item) {
                // The chosen list index is stored directly as the area id, and invalidate redraws
                // the zone.
                locationZone.setAreaId(index);
                mapView.invalidate();
            }
        });
        listDialog.show();
    }

    /**
     * Shows the zone count when there is at least one zone, or the tip text when the list is
     * empty.
     */
    private void refreshCount() {
        int size = mapView.getMapParms().getElements().size();
        if (size > 0)
            countText.setText(getString(StringIds.A8s_Set_ClsAreaLinkage_TxtCount, size));
        else
            countText.setText(StringIds.A8s_Set_ClsAreaLinkage_TxtTips);
    }

    /**
     * Adds a square zone near the view center, converts it from screen to map coordinates, and
     * keeps it within the map bounds.
     */
    private void addZone() {
        MapParams mapParams = mapView.getMapParms();
        if (mapParams.getMapBitmap() == null || mapParams.getBitmapWidth() == 0 || mapParams.getBitmapHeight() == 0)
            return;

        int count = mapParams.getElements().size();
        // No more than five zones are allowed; the sixth attempt only shows a toast.
        if (count >= 5) {
            toasts(StringIds.hint_location_limit_bit_value);
            return;
        }

        // The view matrix's translation and scale relate screen pixels to map coordinates.
        float[] values = mapParams.fetchMatrixValues(false);
        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        // The square is centered on the view and shifted diagonally by (count - 2) steps, so zero
        // or one existing zones put it up-left of center, two put it at the center, and three or
        // four put it down-right.
        int left = mapView.getWidth() / 2;
        int top = mapView.getHeight() / 2;

        // 按已有区域数量错开新区域的位置
        float offset = (count - 2) * MapDrawProvider.TIMEOUT_MS;
        float defaultRadius = MapDrawProvider.MAX_SIZE;
        float scale = 10;
        float startRadius = defaultRadius;
        // The on-screen half-size is clamped between 10*scaleX/2 and 200*scaleX/2; at scaleX 2,
        // for example, it stays within 10 to 200 pixels.
        float minRadius = scale * scaleX / 2;
        float maxRadius = (50 * 4) * scaleX / 2;
        if (defaultRadius < minRadius) {
            startRadius = minRadius;
        } else if (defaultRadius > maxRadius) {
            startRadius = maxRadius;
        }

        // 以视图中心为基准的区域范围
        float newLeft = left - startRadius + offset;
        float newRight = left + startRadius + offset;
        float newTop = top - startRadius + offset;
        float newBottom = top + startRadius + offset;

        // 伪坐标的位置
        int mapOffsetX = mapParams.getOffsetX();
        int mapOffsetY = mapParams.getOffsetY();

        // 伪坐标的位置根据平移比例修改可得真实坐标位置
        newLeft = (newLeft - translateX) / scaleX + mapOffsetX;
        // Each edge goes from screen to map by subtracting the translation, dividing by the scale
        // and adding the map offset. For example, screen x 460 with translateX 100, scaleX 2 and
        // offsetX 0 gives map x 180.
        newTop = (newTop - translateY) / scaleY + mapOffsetY;
        newRight = (newRight - translateX) / scaleX + mapOffsetX;
        newBottom = (newBottom - translateY) / scaleY + mapOffsetY;

        int mapWidth = mapParams.getBitmapWidth();
        int mapHeight = mapParams.getBitmapHeight();

        // The allowed range is the bitmap's extent in map coordinates plus a 200-unit margin on
        // every side.
        int minLeft = mapOffsetX - 200;
        int minTop = mapOffsetY - 200;
        int maxRight = mapOffsetX + mapWidth + 200;
        int maxBottom = mapOffsetY + mapHeight + 200;

        // 限制在地图范围（四周各留 200）内，超出时整体平移回来
        if (newLeft < minLeft) {
            // Both edges move together, so the size is kept: a newLeft of -260 against a minLeft
            // of -200 shifts both edges right by 60.
            newRight = newRight - newLeft + minLeft;
            newLeft = minLeft;
        }
        if (newTop < minTop) {
            newBottom = newBottom - newTop + minTop;
            newTop = minTop;
        }
        // The right and bottom checks run after the left and top ones, so for a square larger than
        // the allowed range, the right and bottom limits are the ones kept.
        if (newRight > maxRight) {
            newLeft = maxRight - (newRight - newLeft);
            newRight = maxRight;
        }
        if (newBottom > maxBottom) {
            newTop = maxBottom - (newBottom - newTop);
            newBottom = maxBottom;
        }

        // The zone is stored with type 10 as four corners in map coordinates (top-left, top-right,
        // bottom-right, bottom-left), then added to the list and made the selected element.
        LocationZone newLocation = new LocationZone();
        newLocation.setType((byte) 10);
        float[] newPolygon = {
                newLeft, newTop,
                newRight, newTop,
                newRight, newBottom,
                newLeft, newBottom};
        newLocation.setPath(newPolygon);
        mapParams.getElements().add(newLocation);
        mapParams.setSelected(newLocation);

        mapView.invalidate();
    }

    /**
     * Both status bar overrides delegate to StatusBarUtil.
     */
    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }
}
