/*
 * Shows a device's schedules in a swipe-menu list and opens the setting screen to add or edit one.
 * Once the device is ready, onDeviceReady builds the adapter and the swipe menu, then initData
 * fetches the timer list behind a progress dialog, and onTimerListLoaded fills the adapter and
 * shows or hides the empty view. Switch flips and swipe deletions both go through
 * updateTimerStatus; their callbacks patch the adapter in place on success or reload the whole
 * list otherwise. The adapter, list view and empty view are assigned only in onDeviceReady, so the
 * listeners and callbacks below rely on it having run.
 */
package com.brivinor.lib.ty.device.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import app.api.DeviceApiHelper;
import app.api.RobotApiHelper;
import app.cleaner.ItemListAdapter;
import app.device2.DeviceBean2;
import app.device3.DeviceActivity;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.resource.ids.ColorIds;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.swipemenu.MenuCreator;
import app.swipemenu.SwipeMenu;
import app.swipemenu.SwipeMenuItem;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.util.DimenUtil;

public class DeviceSchedulesListActivity extends DeviceActivity {

    /**
     * Shown only while the adapter holds no timers, checked after every load or removal.
     */
    private View emptyView;

    private SwipeMenuListView menuListView;
    private ItemListAdapter adapter;
    /**
     * Relays row events: switch flips go to toggleTimer, and row taps open the editor for that
     * timer.
     */
    private ItemListAdapter.ItemActionListener adapterListener = new ItemListAdapter.ItemActionListener() {
        @Override
        public void onSwitchChanged(Timer2 item, boolean isOpen) {
            toggleTimer(item, isOpen);
        }

        @Override
        public void onItemClicked(Timer2 item) {
            // Closes any row left swiped open before leaving for the editor.
            menuListView.closeMenu();
            openSettings(item);
        }
    };

    /**
     * The setting screen gets a copy of every current timer under "timers" so it can reject
     * clashing times; a null timer means a new schedule, otherwise it travels under "Parcelable"
     * as the one being edited. The device bean is forwarded from this activity's own intent when
     * present, and request code 1 is the one onActivityResult checks.
     */
    private void openSettings(Timer2 timer) {
        Bundle bundle = IntentBuilder.newBuilder().putParcelableList("timers", new ArrayList<>(adapter.getItems())).build();
        if(timer != null)
            bundle.putParcelable("Parcelable", timer);
        DeviceBean2 deviceBean2 = getIntent().getParcelableExtra("LiviDeviceBean");
        if(deviceBean2 != null)
            bundle.putParcelable("LiviDeviceBean", deviceBean2);
        toActivity(1, DeviceSchedulesSettingActivity.class, bundle);
    }

    /**
     * Status 1 turns the timer on and 0 turns it off; disableTimer reuses the same call with 2.
     * The result is handled by onToggleResult.
     */
    private void toggleTimer(Timer2 timer, boolean checked) {
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this).updateTimerStatus(timer.getTimerId(), deviceBean.getDevId(), checked ? 1 : 0, (errorCode, errorMsg, success) -> {
            onToggleResult(timer, checked, errorCode, errorMsg, success);
        }));
    }

    /**
     * Only the add button is handled; it opens the editor with no timer.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if(id == ItemIds.addScheduleButton){//新增
                openSettings(null);
            }
        }
    };

    /**
     * Only the negative button gets a listener, and that is the one that starts the deletion.
     */
    private void showConfirmDialog(Timer2 item){
        MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setTitleRes(StringIds.deleteScheduleConfirm);

        dialog.setPositiveButton(null, null);
        dialog.setNegativeButton(null, v -> {
            onDisableConfirmed(item, v);
        });

        dialog.show();
    }

    private void onDisableConfirmed(Timer2 timer, View v){
        disableTimer(timer);
    }

/**
 * Full reload of the list, used at start, after a save in the setting screen, and after any failed
 * toggle or delete.
 */
private void initData() {
    showProgressDialogDo(DeviceApiHelper.withLifecycle(this).getTimerList(deviceBean.getDevId(), (errorCode, errorMsg, timerTask) -> {
        onTimerListLoaded(errorCode, errorMsg, timerTask);
    }));
}

/**
 * Swipe deletion sends status value 2; on success the row is removed locally instead of reloading.
 */
private void disableTimer(Timer2 timer){
    showProgressDialogDo(DeviceApiHelper.withLifecycle(this).updateTimerStatus(timer.getTimerId(), deviceBean.getDevId(), 2, (errorCode, errorMsg, success) -> {
        onTimerDisabled(timer, errorCode, errorMsg, success);
    }));
}

    @Override
    public int getLayoutId() {
        return LayoutIds.activityDeviceSchedulesList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openSettings, so only a completed save there reloads the list.
        if(requestCode == 1 && resultCode == RESULT_OK)
            initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTranslucentStatusBarHeight(View v) {
        StatusBarUtil.applyStatusBarHeight(this, v);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View v) {
        StatusBarUtil.collapseStatusBarView(this, v);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(StringIds.schedulesListTitle);

        menuListView = findViewById(ItemIds.scheduleListView);
        adapter = new ItemListAdapter(this, deviceBean);
        adapter.setListener(adapterListener);
        menuListView.setAdapter(adapter);
        // Each row gets a single delete item 100 dp wide; tapping it asks for confirmation first.
        menuListView.setMenuCreator(new MenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setIcon(new ColorDrawable(getResources().getColor(ColorIds.swipeMenuBackground)));
                item.setWidth(DimenUtil.dpToPx(100));
                item.setTitleResource(StringIds.delete);
                item.setHeight(18);
                item.setTitleSize(-1);
                menu.addMenuItem(item);
            }
        });
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                showConfirmDialog((Timer2) adapter.getItem(position));
                return false;
            }
        });
        emptyView = findViewById(ItemIds.emptyView);
        findViewById(ItemIds.addScheduleButton).setOnClickListener(clickListener);

        initData();
    }

    /**
     * A null timerTask closes the screen. Otherwise the task is passed to analysisCleanMode before
     * its timer list is handed to the adapter.
     */
    private void onTimerListLoaded(int errorCode, String errorMsg, TimerTask2 timerTask){
        hideProgressDialog();
        if(timerTask != null) {
            RobotApiHelper.getDeviceImpl(deviceBean).analysisCleanMode(timerTask);
            Logger2.logObjects("obj:", timerTask);
            adapter.setItems(timerTask.getTimerList());
            setViewShow(adapter.getCount() == 0, emptyView);
        } else {
            finish();
        }
    }

    /**
     * On success only this timer is removed and the empty view re-checked; a false or null result
     * reloads the list from the server.
     */
    private void onTimerDisabled(Timer2 timer, int errorCode, String errorMsg, Boolean success){
        hideProgressDialog();
        if(success != null && success) {
            adapter.remove(timer);
            adapter.notifyDataSetChanged();
            setViewShow(adapter.getCount() == 0, emptyView);
        } else {
            initData();
        }
    }

    /**
     * On success the new state is stored on the same Timer2 object the adapter holds, so a redraw
     * is enough; any other result reloads the list so the switch matches the server again.
     */
    private void onToggleResult(Timer2 timer, boolean checked, int errorCode, String errorMsg, Boolean success){
        if (success != null && success) {
            hideProgressDialog();
            timer.setOpen(checked);
            adapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }
}
