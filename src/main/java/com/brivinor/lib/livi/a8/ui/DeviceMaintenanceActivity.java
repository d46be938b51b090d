/*
 * Lists the current device's maintainable parts, one row each, built from the robot API's
 * maintenance records for a fixed set of keys. The list is rebuilt on start and whenever a
 * parameter update carries key "155", with the observer registered only between onStart and
 * onStop. Rows with score 0 show a remaining-life percentage and open a details screen. Rows with
 * score 1 show a remark and open the manual at the device's maintenance URL.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.adapter.RecyclerListAdapter;
import app.api.WebUrlApi;
import app.bean.CleanRecord;
import app.bean.RobotInfo;
import app.device.DeviceApi;
import app.device.DeviceUtils;
import app.res3.ColorIds;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import manual.ManualLauncher;
import observer.DataObserver;
import app.device3.DeviceActivity;

import java.util.Map;
import java.util.Observable;

public class DeviceMaintenanceActivity extends DeviceActivity {
    private RecyclerView recyclerView;
    private MaintenanceAdapter adapter;

    /**
     * Rebuilds the list in the fixed order sideBrush, rollBrush, hepa, sensor, dustbag, maintain.
     * Keys whose record is null are skipped, so the list can have fewer than six rows or none.
     * "maintain" is only requested when a maintenance URL exists, the same URL that its row later
     * opens.
     */
    private void setView() {
        DeviceApi api = DeviceUtils.getRobotApi();
        RobotInfo mRobotInfo = api.getRobotInfo(deviceBean);
        CleanRecord maintenanceBean = api.getMaintenanceBean(mRobotInfo, "sideBrush");
        // The adapter is cleared before refilling, and the single notifyDataChanged at the end
        // redraws the whole list.
        adapter.reset(false);
        if (maintenanceBean != null)
            adapter.add(maintenanceBean);
        maintenanceBean = api.getMaintenanceBean(mRobotInfo, "rollBrush");
        if (maintenanceBean != null)
            adapter.add(maintenanceBean);
        maintenanceBean = api.getMaintenanceBean(mRobotInfo, "hepa");
        if (maintenanceBean != null)
            adapter.add(maintenanceBean);
        maintenanceBean = api.getMaintenanceBean(mRobotInfo, "sensor");
        if (maintenanceBean != null)
            adapter.add(maintenanceBean);
        maintenanceBean = api.getMaintenanceBean(mRobotInfo, "dustbag");
        if (maintenanceBean != null)
            adapter.add(maintenanceBean);
        if (WebUrlApi.getWebUrlApi().getA8Maintain(deviceBean) != null) {
            maintenanceBean = api.getMaintenanceBean(mRobotInfo, "maintain");
            if (maintenanceBean != null)
                adapter.add(maintenanceBean);
        }
        adapter.notifyDataChanged();
    }

    private DataObserver<Map<String, Object>> maintenanceObserver = new DataObserver<Map<String, Object>>() {
        @Override
        public void update(Observable o, Map<String, Object> attributeMap) {
            // Only the presence of key "155" triggers a rebuild; all other parameter updates are
            // ignored.
            if (attributeMap.get("155") != null)
                setView();
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_a8_maintenance_list;
    }

    @Override
    public void onDeviceReady() {
        setLightMode();

        setTitleTxt(StringIds.USubUI_Maintenance);

        recyclerView = findViewById(ViewIds.recyclerView);
        adapter = new MaintenanceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is built before observing starts, so it is current even if no update arrives.
        setView();
        DeviceManager.getInstance().observeParams(maintenanceObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeParamsObserver(maintenanceObserver);
    }
    private class MaintenanceAdapter extends RecyclerListAdapter<CleanRecord> {

        public MaintenanceAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return LayoutIds.item_a8_maintenance_new;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
            return new MaintenanceHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MaintenanceHolder mHolder = (MaintenanceHolder) holder;
            mHolder.bind(position);
        }

        /**
         * One listener serves every row and finds its item through the position tag set in bind.
         * Score 0 opens the details screen with the record as a parcelable, score 1 opens the
         * manual with the record's mode name, and any other score does nothing.
         */
        private ThrottledClickListener itemClickListener = new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                int position = (int) v.getTag();
                CleanRecord bean = getItemAt(position);
                if (bean.getScore() == 0) {
                    Bundle bundle = IntentBuilder.newBuilder().putParcelableValue(bean).getBundle();
                    toActivity(DeviceMaintenanceDetailsActivity.class, bundle);
                } else if (bean.getScore() == 1) {
                    ManualLauncher.launch(getBaseThis(),
                            WebUrlApi.getWebUrlApi().getA8Maintain(deviceBean), bean.getModeName());
                }
            }
        };

        private class MaintenanceHolder extends RecyclerView.ViewHolder {
            View progressLayout;
            ImageView iconImg;
            TextView nameTv;
            TextView percentTv, condition;
            TextView detailTv;
            View arrow;

            public MaintenanceHolder(View view) {
                super(view);
                progressLayout = view.findViewById(ViewIds.progress_layout);
                iconImg = view.findViewById(ViewIds.img_icon);
                nameTv = view.findViewById(ViewIds.tv_name);
                percentTv = view.findViewById(ViewIds.tv_service_life);
                percentTv.getPaint().setFakeBoldText(true);
                condition = view.findViewById(ViewIds.tv_condition);
                detailTv = view.findViewById(ViewIds.tv_detail);
                arrow = view.findViewById(ViewIds.arrow);
                // The listener is attached once per holder, while bind refreshes the tag whenever
                // the holder is reused.
                progressLayout.setOnClickListener(itemClickListener);
            }

            void bind(int position) {
                progressLayout.setTag(position);
                CleanRecord maintenance = getItemAt(position);
                // The record's duration field supplies the icon resource id, and its date field
                // supplies the part key checked below.
                iconImg.setImageResource(maintenance.getDuration());
                nameTv.setText(maintenance.getModeName());
                if (maintenance.getScore() == 0) {
                    arrow.setVisibility(View.VISIBLE);
                    // remaining is brushCount minus errorCount, and the percentage is its rounded
                    // share of brushCount. A part with life left never shows 0: brushCount 300 and
                    // errorCount 299 give remaining 1, which is 0.33 percent, rounds to 0 and is
                    // raised to 1.
                    int remaining = maintenance.getBrushCount() - maintenance.getErrorCount();
                    int percentInteger = Math.round(remaining * 100.0f / maintenance.getBrushCount());
                    if (remaining > 0 && percentInteger == 0)
                        percentInteger = 1;
                    percentTv.setText("" + percentInteger);
                    // Sensor and dust bag rows get their own prompt text and all other parts get
                    // the generic one; every prompt is filled with the remaining count.
                    if ("sensor".equals(maintenance.getDate()))
                        detailTv.setText(context.getString(StringIds.A8s_Set_MCSensorRemain_PromptTxt, remaining));
                    else if ("dustbag".equals(maintenance.getDate()))
                        detailTv.setText(context.getString(StringIds.A8s_Set_MCDustLife_PromptTxt, remaining));
                    else
                        detailTv.setText(context.getString(StringIds.A8s_Set_MCLifeRemain_PromptTxt, remaining));
                    Resources resources = DeviceMaintenanceActivity.this.getResources();
                    int color;
                    // 0 percent is red, 1 to 19 is yellow and 20 or more is green, for example 50
                    // left of 300 is 17 percent and shows yellow. The color applies to both the
                    // percentage and the condition text.
                    if (percentInteger == 0) {
                        color = resources.getColor(ColorIds.red_FF555C);
                    } else if (percentInteger < 20) {
                        color = resources.getColor(ColorIds.yellow_FFB157);
                    } else {
                        color = resources.getColor(ColorIds.green_3FBB95);
                    }
                    percentTv.setTextColor(color);
                    condition.setTextColor(color);
                } else {
                    // Rows with a non-zero score hide the arrow and show the record's remark
                    // instead of a percentage.
                    arrow.setVisibility(View.GONE);
                    detailTv.setText(maintenance.getRemark());
                }
            }
        }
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
