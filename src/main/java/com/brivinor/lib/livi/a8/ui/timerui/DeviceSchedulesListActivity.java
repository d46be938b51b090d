/*
 * Shows a device's timers in a swipe list and lets the user switch them on or off, delete them, or
 * open the settings screen to add or edit one. onDeviceReady builds the list, its swipe delete
 * menu and the click handlers, then calls initData to fetch the timers. Every server call runs
 * under a progress dialog, and its callback either patches the adapter in place or, on failure,
 * calls initData again to reload the whole list. The settings screen is started with request code
 * 1, and a RESULT_OK reply triggers the same reload. A device-list observer is registered in
 * onStart and removed in onStop, and it only redraws the rows.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import app.device3.DeviceActivity;
import app.api.DeviceApiHelper;
import app.api.DeviceControlFacade;
import app.api.RobotApiHelper;
import app.bean.MapBean;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.ui.ThrottledClickListener;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.swipemenulistview.SwipeMenuListView;
import app.device.DeviceUtils;
import app.dialog.MessageDialog2;
import app.ui2.IntentBuilder;
import app.log.Logger2;
import app.device2.DeviceBean2;
import observer.DataObserver;
import app.resource.ids.ColorIds;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.session3.DeviceManager;
import app.swipemenu.MenuCreator;
import app.swipemenu.SwipeMenu;
import app.swipemenu.SwipeMenuItem;
import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DeviceSchedulesListActivity extends DeviceActivity {
    /**
     * Created in onDeviceReady, so every handler below that touches the list or adapter assumes
     * the device is ready.
     */
    private SwipeMenuListView timerListView;
    private View emptyView;
    private TimerListAdapter timerAdapter;

    /**
     * Redraws the rows when DeviceManager's device list changes; the data itself is not used,
     * since rows read what they need when they are bound.
     */
    private final DataObserver<List<MapBean>> mapListObserver = new DataObserver<List<MapBean>>() {
        @Override
        public void onChanged(Observable observable, List<MapBean> data) {
            timerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Row callbacks from the adapter: the switch sends a status update, and a tap closes any open
     * swipe menu before opening the settings screen for that timer.
     */
    private final TimerListAdapter.TimerActionListener itemActionListener = new TimerListAdapter.TimerActionListener() {
        @Override
        public void onSwitchChanged(Timer2 timer, boolean isChecked) {
            DeviceSchedulesListActivity.this.setTimerEnabled(timer, isChecked);
        }

        @Override
        public void onItemClicked(Timer2 timer) {
            timerListView.closeMenu();
            openTimerSettings(timer);
        }
    };

    /**
     * Only the add button is wired to this listener, and it opens the settings screen with no
     * timer, which means "create".
     */
    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == ItemIds.addButton) {
                openTimerSettings(null);
            }
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    /**
     * On success only the local Timer2 is patched and the row redrawn. On failure the whole list
     * is fetched again so the switch goes back to the server's state; that reload shows its own
     * progress dialog.
     */
    private void onStatusUpdated(Timer2 timer, boolean enabled, int errorCode, String errorMsg, Boolean success) {
        if (success != null && success) {
            hideProgressDialog();
            timer.setOpen(enabled);
            timerAdapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }

    /**
     * A null result closes the screen. Otherwise the clean mode is analysed on the result before
     * the rows are replaced, and the empty view is toggled from the new count, e.g. zero timers
     * shows it.
     */
    private void onTimersFetched(int errorCode, String errorMsg, TimerTask2 result) {
        hideProgressDialog();
        if (result != null) {
            RobotApiHelper.getDeviceImpl(deviceBean).analysisCleanMode(result);
            Logger2.logObjects("obj:", result);
            timerAdapter.setItems(result.getTimerList());
            boolean isEmpty = timerAdapter.getCount() == 0;
            setViewShow(isEmpty, emptyView);
        } else {
            finish();
        }
    }

    /**
     * The reply to the map-list request made in initData is deliberately ignored.
     */
    private static void onDeviceControlDone(int errorCode, String errorMsg, Boolean success) {}

    /**
     * Removes the row locally only when the server confirms; any other reply, including a null
     * success, reloads the list.
     */
    private void onTimerDeleted(Timer2 timer, int errorCode, String errorMsg, Boolean success) {
        hideProgressDialog();
        if (success != null && success) {
            timerAdapter.remove(timer);
            timerAdapter.notifyDataSetChanged();
            boolean isEmpty = timerAdapter.getCount() == 0;
            setViewShow(isEmpty, emptyView);
        } else {
            initData();
        }
    }

    private void onDeleteClicked(Timer2 timer, View v) {
        deleteTimer(timer);
    }

    /**
     * Deletion goes through the same status call as enabling and disabling, with status value 2
     * where enable sends 1 and disable 0.
     */
    private void deleteTimer(Timer2 timer) {
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this)
                .updateTimerStatus(timer.getTimerId(), deviceBean.getDevId(), 2,
                        (errorCode, errorMsg, success) -> onTimerDeleted(timer, errorCode, errorMsg, success)));
    }

    /**
     * The delete confirmation runs deleteTimer only from the negative button; the positive button
     * gets no handler.
     */
    private void showTimerMenu(Timer2 timer) {
        new MessageDialog2(this)
                .setTitleRes(StringIds.deleteTimerTitle)
                .setPositiveButton(null, null)
                .setNegativeButton(null, v -> onDeleteClicked(timer, v))
                .show();
    }

    private void setTimerEnabled(Timer2 timer, boolean enabled) {
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this)
                .updateTimerStatus(timer.getTimerId(), deviceBean.getDevId(), enabled ? 1 : 0,
                        (errorCode, errorMsg, success) -> onStatusUpdated(timer, enabled, errorCode, errorMsg, success)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in openTimerSettings; a cancelled edit leaves the
        // list as it is.
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
            initData();
        }
    }

    /**
     * Passes a copy of every current timer under "timers", which the settings screen uses for its
     * time-conflict check. The edited timer goes under "Parcelable" only when one is given, so its
     * absence means a new timer. The device bean is forwarded from this screen's own intent when
     * present.
     */
    private void openTimerSettings(Timer2 timer) {
        Bundle bundle = IntentBuilder.newBuilder()
                .putParcelableList("timers", new ArrayList<>(timerAdapter.getItems()))
                .getBundle();
        if (timer != null) {
            bundle.putParcelable("Parcelable", timer);
        }
        DeviceBean2 device = getIntent().getParcelableExtra("LiviDeviceBean");
        if (device != null) {
            bundle.putParcelable("LiviDeviceBean", device);
        }
        toActivity(1, DeviceSchedulesSettingActivity.class, bundle);
    }

    /**
     * When DeviceManager has no device list yet, a map-list request is sent first, and its reply
     * is ignored. The timer fetch is then started either way.
     */
    private void initData() {
        if (DeviceManager.getInstance().getDeviceList() == null) {
            DeviceControlFacade.getDeviceControlApiFor(this)
                    .deviceControl(DeviceUtils.getRobotApi().getMap("mapList"), (errorCode, errorMsg, success) -> onDeviceControlDone(errorCode, errorMsg, success));
        }
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this)
                .getTimerList(deviceBean.getDevId(),
                        (errorCode, errorMsg, result) -> onTimersFetched(errorCode, errorMsg, result)));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.timerList;
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(StringIds.timerTitle);

        timerListView = findViewById(ItemIds.listView);
        // The adapter keeps the Timer2 list that openTimerSettings copies and that the delete and
        // status callbacks change in place.
        timerAdapter = new TimerListAdapter(this, deviceBean);
        timerAdapter.setActionListener(itemActionListener);
        timerListView.setAdapter(timerAdapter);

        // Each row gets one delete item, 100 dp wide, with an 18-size title; a colour of -1 is
        // opaque white as an ARGB int.
        timerListView.setMenuCreator(new MenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(DeviceSchedulesListActivity.this.getContext());
                deleteItem.setBackground(new ColorDrawable(DeviceSchedulesListActivity.this.getResources().getColor(ColorIds.deleteBackground)));
                deleteItem.setWidth(DimenUtil.dpToPx(100));
                deleteItem.setTitleResource(StringIds.delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(-1);
                menu.addMenuItem(deleteItem);
            }
        });
        timerListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The tapped position is mapped to its timer, and the confirmation dialog is shown
                // before anything is deleted.
                DeviceSchedulesListActivity.this.showTimerMenu((Timer2) DeviceSchedulesListActivity.this.timerAdapter.getItem(position));
                return false;
            }
        });

        emptyView = findViewById(ItemIds.emptyView);
        findViewById(ItemIds.addButton).setOnClickListener(clickListener);
        // The first fetch runs only after the listeners and empty view are in place, because
        // onTimersFetched uses both.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        timerAdapter.notifyDataSetChanged();
        // Registering here and removing in onStop keeps the observer from calling into a stopped
        // screen.
        DeviceManager.getInstance().observeDeviceList(mapListObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeDeviceListListener(mapListObserver);
    }
}
