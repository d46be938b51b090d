/*
 * Customer service screen. The list rows come from the items of the shared CleanConfig, and each
 * row runs its descriptor's launcher with the device id. There are two buttons: one opens a robot
 * info dialog, which is created once and then reused, and the other sends the robot's log-upload
 * command under a progress dialog and shows a toast on success. A bool resource decides whether
 * the upload button is visible.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ViewListAdapter;
import app.api.DeviceControlFacade;
import app.device.DeviceUtils;
import app.device3.DeviceActivity;
import app.dialog.RobotInfoDialog;
import app.resources.BoolResources;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import plugin.registry.PluginDescriptor;

public class DeviceCustomerServiceActivity extends DeviceActivity {
    private RobotInfoDialog logUploadDialog;
    /**
     * A single throttled listener serves both buttons and routes each click by view id.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            int id = view.getId();
            if (id == ViewIds.logDialogBtnId) {
                DeviceCustomerServiceActivity.this.showLogUploadDialog();
            } else if (id == ViewIds.uploadBtnId) {
                DeviceCustomerServiceActivity.this.uploadLog();
            }

        }
    };

    /**
     * Takes the log-upload command from the robot API and sends it through deviceControl. The
     * reply is handled in onUploadResult.
     */
    private void uploadLog() {
        this.showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(DeviceUtils.getRobotApi().logUpload(),
            (code, message, success) -> {
                this.onUploadResult(code, message, success);
            }));
    }

    /**
     * The dialog is created on the first tap, and later taps show that same instance again.
     */
    private void showLogUploadDialog() {
        if (this.logUploadDialog == null) {
            this.logUploadDialog = new RobotInfoDialog(this, this.deviceBean);
        }

        this.logUploadDialog.show();
    }

    /**
     * The boxed result may be null. Only TRUE shows the success toast, while null or false just
     * hides the progress dialog.
     */
    private void onUploadResult(int code, String message, Boolean success) {
        this.hideProgressDialog();
        if (success != null && success) {
            this.toasts(ResourceIds2.uploadSuccessMsg);
        }

    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutCustomerService;
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void onDeviceReady() {
        this.setLightMode();
        this.setTitleTxt(ResourceIds2.customerServiceTitle);
        ListView listView = (ListView) this.findViewById(ViewIds.listViewId);
        // The adapter's deviceType parameter is given the device id here, and each row's launcher
        // receives that value.
        ViewListAdapter<PluginDescriptor> adapter = new ServiceItemAdapter(this, this.deviceBean.getDevId());

        // The items are whatever list the current CleanConfig style has, read and added one by one
        // at this moment.
        for (final PluginDescriptor descriptor : CleanConfigProvider.getConfig().getItems()) {
            adapter.add(descriptor);
        }

        listView.setAdapter(adapter);
        this.setViewsClickListener(this.clickListener, this, ViewIds.logDialogBtnId, ViewIds.uploadBtnId);
        // The upload button stays hidden unless this bool resource is true.
        boolean showUpload = this.getResources().getBoolean(BoolResources.showUploadBtn);
        this.setViewShow(showUpload, this.findViewById(ViewIds.uploadBtnId));
    }

    /**
     * Adapter for the support entries, and it holds the id that is passed to the launchers.
     */
    private class ServiceItemAdapter extends ViewListAdapter<PluginDescriptor> {
        private String deviceType;
        /**
         * The row position comes from the tag that bind sets, and rows whose descriptor has no
         * launcher do nothing when tapped.
         */
        private ThrottledClickListener itemClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                int position = (Integer) view.getTag();
                PluginDescriptor item = (PluginDescriptor) ServiceItemAdapter.this.getItem(position);
                if (item.getLauncher() != null) {
                    item.getLauncher().launch(ServiceItemAdapter.this.context, ServiceItemAdapter.this.deviceType);
                }

            }
        };

        public ServiceItemAdapter(Context context, String deviceType) {
            super(context);
            this.deviceType = deviceType;
        }

        @Override
        protected Object createHolder(int position, View itemView) {
            return new ItemViewHolder(itemView);
        }

        @Override
        protected int getLayoutRes(int position) {
            return LegacyResourceIds.layoutItem;
        }

        @Override
        protected void bindHolder(int position, Object holder) {
            ((ItemViewHolder) holder).bind(position);
        }

        class ItemViewHolder {
            View actionView;
            View divider;
            TextView titleText;
            TextView subtitleText;

            public ItemViewHolder(View itemView) {
                this.divider = itemView.findViewById(ViewIds.dividerId);
                this.actionView = itemView.findViewById(ViewIds.actionId);
                this.titleText = (TextView) itemView.findViewById(ViewIds.titleTextId);
                this.subtitleText = (TextView) itemView.findViewById(ViewIds.subtitleTextId);
                this.actionView.setOnClickListener(ServiceItemAdapter.this.itemClickListener);
            }

            /**
             * Tagging the action view with its position lets one shared listener tell the rows
             * apart, and the first row has no divider. The title and subtitle are given resource
             * ids, and a 0 id clears the text instead, since 0 is not a valid resource id.
             */
            void bind(int position) {
                this.actionView.setTag(position);
                ServiceItemAdapter.this.setViewShow(position != 0, this.divider);
                PluginDescriptor item = (PluginDescriptor) ServiceItemAdapter.this.getItem(position);
                if (item.getTitle() != 0) {
                    this.titleText.setText(item.getTitle());
                } else {
                    this.titleText.setText((CharSequence) null);
                }

                if (item.getIconResId() != 0) {
                    this.subtitleText.setText(item.getIconResId());
                } else {
                    this.subtitleText.setText((CharSequence) null);
                }

            }
        }
    }
}
