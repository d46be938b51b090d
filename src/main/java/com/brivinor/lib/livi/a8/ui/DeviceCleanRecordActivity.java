/*
 * Shows the device's cleaning history as a paged list under totals for clean count, area and time.
 * onDeviceReady binds the views and adapter, then loads the first page and, when the intent
 * carries a "LiviDeviceBean" extra, requests the cloud config under a progress dialog. Each page
 * request sends the page size and the adapter's current count as the offset, and the results are
 * appended. clearListState asks for the next page. The totals are refreshed in onStart and again
 * whenever a params update from DeviceManager has a value for "162", for as long as the observer
 * is registered between onStart and onStop.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import app.bean.RobotInfo;
import app.bean.SweeperHistory2;
import app.bean.SweeperHistoryBean2;
import app.device.DeviceUtils;
import app.device2.DeviceBean2;
import app.device3.DeviceActivity;
import app.log.Logger2;
import app.map.RecordListAdapter;
import observer.DataObserver;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.Consumer;
import app.ui2.IntentBuilder;
import app.device.RobotUnit;
import app.util.DimenUtil;

import com.brivinor.lib.livi.ui.base.ListFooterLoader;
import com.brivinor.lib.livi.ui.base.ListStateHelper;
import com.brivinor.lib.livi.ui.base.ListStateView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.Map;
import java.util.Observable;

/**
 * List screen that also acts as the ListStateView for its ListFooterLoader, so paging callbacks
 * come back into this activity.
 */
public class DeviceCleanRecordActivity extends DeviceActivity implements ListStateView {
    private ListFooterLoader presenter;
    private TextView cleanCountText;
    private TextView areaText;
    private TextView durationText;
    private TextView statusText;
    private RecordListAdapter recordAdapter;
    /**
     * Opens the details screen for the tapped record, adding the device bean only if this screen
     * got one. Request code 1 is the code that onActivityResult checks.
     */
    private Consumer<SweeperHistoryBean2> recordClickListener = new Consumer<SweeperHistoryBean2>() {
        @Override
        public void accept(SweeperHistoryBean2 historyBean) {
            IntentBuilder builder = IntentBuilder.newBuilder().putParcelableValue(historyBean);
            DeviceBean2 extraBean = (DeviceBean2) DeviceCleanRecordActivity.this.getIntent().getParcelableExtra("LiviDeviceBean");
            if (extraBean != null) {
                builder.putParcelable("LiviDeviceBean", extraBean);
            }

            DeviceCleanRecordActivity.this.toActivity(1, DeviceCleanRecordDetailsActivity.class, builder.getBundle());
        }
    };
    /**
     * Only updates with a non-null "162" entry redraw the totals, and all other parameter changes
     * are ignored.
     */
    private DataObserver<Map<String, Object>> statusObserver = new DataObserver<Map<String, Object>>() {
        @Override
        public void onChanged(Observable observable, Map<String, Object> params) {
            if (params.get("162") != null) {
                DeviceCleanRecordActivity.this.setView();
            }

        }
    };

    /**
     * A null result calls super.finish() directly, so this class's finish override does not run on
     * that path and stopControlDevice is not called from it.
     */
    private void onCloudConfigResult(int code, String message, String result) {
        hideProgressDialog();
        if (result == null) {
            super.finish();
        }
    }

    /**
     * Resets the list state to 0 before any other step, so a later load is not blocked even when
     * history is null. The empty check runs on the adapter's total count, so an empty later page
     * does not hide rows that are already shown.
     */
    private void onSweeperHistoryResult(int code, String message, SweeperHistory2 history) {
        this.setListState(0);
        Logger2.logObjects("getSweeperHistoryData:", history);
        if (history != null) {
            DeviceUtils.getRobotApi().analysisSweeperHistory(history);
            this.recordAdapter.addAll(history.getDatas());
            // A short page ends paging, so with a page size of 10, a reply of 7 rows or of null
            // data sets state 2.
            if (history.getDatas() == null || history.getDatas().size() < this.getPageSize()) {
                this.setListState(2);
            }
        }

        this.recordAdapter.notifyDataSetChanged();
        this.setEmptyState(this.recordAdapter.getCount() == 0);
    }

    private void requestCloudConfig() {
        this.showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).initCloudConfig(this.deviceBean.getDevId(),
            (code, message, result) -> {
                this.onCloudConfigResult(code, message, result);
            }));
    }

    /**
     * The isListLoading guard drops overlapping requests. Because the offset is the adapter's
     * count, a second page after 10 rows asks for rows starting at 10, so the adapter must exist
     * before this runs.
     */
    private void loadSweeperHistory() {
        if (!this.isListLoading()) {
            this.setListState(1);
            DeviceControlFacade.getDeviceControlApiFor(this).getSweeperHistoryData(this.deviceBean.getDevId(),
                this.getPageSize(), this.recordAdapter.getCount(),
                (code, message, history) -> {
                    this.onSweeperHistoryResult(code, message, history);
                });
        }
    }

    public void setListState(int state) {
        ListStateHelper.setListRowCount(this, state);
    }

    @Override
    public void showListState(ListView listView, int top, int bottom, boolean show) {
        ListStateHelper.showListStateWithPadding(this, listView, top, bottom, show);
    }

    /**
     * Each number gets + "" so that setText receives a CharSequence. A bare int would go to the
     * overload that looks up a string resource id. The area goes through the current unit, and
     * statusText shows that unit's name.
     */
    private void setView() {
        RobotInfo robotInfo = DeviceUtils.getRobotApi().getRobotInfo(this.deviceBean);
        this.cleanCountText.setText(robotInfo.getCleanCount() + "");
        this.areaText.setText(RobotUnit.getCurrent().toDisplayInt(robotInfo.getCleanArea()) + "");
        this.statusText.setText(RobotUnit.getCurrent().getDisplayName());
        this.durationText.setText(robotInfo.getCleanTime() + "");
    }

    public void setEmptyState(boolean empty) {
        ListStateHelper.setListLoading(this, empty);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    /**
     * Control of the device is stopped only when the screen was opened with a device bean, and
     * this happens after the activity has begun finishing.
     */
    @Override
    public void finish() {
        super.finish();
        DeviceBean2 extraBean = (DeviceBean2) this.getIntent().getParcelableExtra("LiviDeviceBean");
        if (extraBean == null) {
            return;
        }
        DeviceControlFacade.getDeviceControlApi().stopControlDevice();
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutCleanRecord;
    }

    @Override
    public ListFooterLoader getListStateHolder() {
        return this.presenter;
    }

    public boolean isListLoading() {
        return ListStateHelper.isListEmpty(this);
    }

    public void initListView(ListView listView) {
        ListStateHelper.showDefaultListState(this, listView);
    }

    public int getPageSize() {
        return ListStateHelper.getListPageSize(this);
    }

    /**
     * When the details screen returns -5 for request 1, that result is passed up to this screen's
     * caller and this screen closes through the finish override above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -5) {
            this.setResult(resultCode);
            this.finish();
        }
    }

    /**
     * Redraws at once, because params changes that arrived while the screen was stopped went
     * unobserved.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.setView();
        DeviceManager.getInstance().observeParams(this.statusObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeParamsObserver(this.statusObserver);
    }

    /**
     * The list-state helper calls this to load the next page.
     */
    @Override
    public void clearListState() {
        this.loadSweeperHistory();
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    /**
     * The order of setup matters: the adapter is created and attached before the first load
     * because its count is the paging offset. The clean count, area and time texts are set to 24sp
     * on screens narrower than 360dp, and statusText keeps its size.
     */
    @Override
    public void onDeviceReady() {
        this.setLightMode();
        this.setTitleTxt(ResourceIds2.cleanRecordTitle);
        this.presenter = new ListFooterLoader(this);
        this.cleanCountText = (TextView) this.findViewById(ViewIds.textValue2);
        this.areaText = (TextView) this.findViewById(ViewIds.textValue1);
        this.durationText = (TextView) this.findViewById(ViewIds.textValue3);
        this.statusText = (TextView) this.findViewById(ViewIds.textValue4);
        // smaller text on narrow screens
        if (DimenUtil.getInstance(this).getWidthDp() < 360) {
            this.cleanCountText.setTextSize(24.0F);
            this.areaText.setTextSize(24.0F);
            this.durationText.setTextSize(24.0F);
        }

        ListView listView = (ListView) this.findViewById(ViewIds.listViewId);
        this.recordAdapter = new RecordListAdapter(this);
        this.recordAdapter.setListener(this.recordClickListener);
        listView.setAdapter(this.recordAdapter);
        this.initListView(listView);
        this.loadSweeperHistory();
        // With no device bean, the cloud config is not requested and the progress dialog is hidden
        // right away.
        if ((DeviceBean2) this.getIntent().getParcelableExtra("LiviDeviceBean") != null) {
            this.requestCloudConfig();
        } else {
            this.hideProgressDialog();
        }

    }
}
