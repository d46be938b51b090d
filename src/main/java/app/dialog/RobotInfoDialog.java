/*
 * Lists a device's details as label and value rows in a bottom sheet and lets the user pass them
 * all on as one text. initInfo fills InfoAdapter, which registerWithBridge creates, so
 * registerWithBridge must have run first. The rows come from one of two sources chosen by device
 * type: type 2 adds details from the RobotInfo returned by the robot API, and other types use the
 * DeviceBean2 fields. The copy button joins the rows into one string for BrowserLauncher.launch
 * and then shows a toast.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.RecyclerListAdapter;
import app.api.RobotApiHelper;
import app.bean.KeyValueBean;
import app.bean.RobotInfo;
import app.device2.DeviceBean2;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.StyleIds;
import app.toast.Toaster;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.ui.ThrottledClickListener;
import app.util.AppVersionReader;
import launcher.BrowserLauncher;
import timezone.TimeZoneDatabase;
import ui.dialog.BottomSheetDialog;

public class RobotInfoDialog extends BottomSheetDialog implements Toaster {

    private RecyclerView recyclerView;
    private InfoAdapter infoAdapter;
    private DeviceBean2 robotId;

    public RobotInfoDialog(Context context, DeviceBean2 robotId) {
        super(context, StyleIds.bottomSheetStyle, LayoutIds.infoLayout);
        this.robotId = robotId;
        initInfo();
    }

    private void initInfo() {
        Resources resources = context.getResources();
        // Fetched for every device but read only when robot is true.
        RobotInfo info = RobotApiHelper.getRobotApi().getRobotInfo(robotId);
        // Type 2 devices report their details through RobotInfo
        boolean robot = RobotApiHelper.getRobotApi().getType(robotId) == 2;

        // A type 2 device gives ten rows in this order: model, sn, UUID, app version, version1,
        // version2, devId, Wi-Fi, IP, MAC. Other types give six: model, UUID, devId, IP, MAC, time
        // zone.
        infoAdapter.add(
                new KeyValueBean(resources.getString(StringIds.modelLabel),
                        RobotApiHelper.getRobotApi().getModelName(robotId)));
        if (robot) {
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.snLabel),
                            info.getSn()));
        }

        infoAdapter.add(
                new KeyValueBean(resources.getString(StringIds.uuidLabel), robotId.getUuid()));

        if (robot) {
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.appVersionLabel),
                            AppVersionReader.getAppVersion(context)));
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.version1Label),
                            info.getVersion1()));
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.version2Label),
                            info.getVersion2()));
        }

        infoAdapter.add(
                new KeyValueBean(resources.getString(StringIds.devIdLabel),
                        robotId.getDevId()));

        if (robot) {
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.wifiLabel),
                            info.getWifi()));
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.ipLabel),
                            info.getIp()));
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.macLabel),
                            info.getMac()));
        } else {
            // Devices that are not type 2 take IP and MAC from DeviceBean2 and add a time zone
            // name looked up from the device's timezone id.
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.ipLabel),
                            robotId.getIp()));
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.macLabel),
                            robotId.getMac()));
            infoAdapter.add(
                    new KeyValueBean(resources.getString(StringIds.timezoneLabel),
                            TimeZoneDatabase.getInstance()
                                    .getTimeZone(robotId.getTimezoneId())
                                    .getName()));
        }
    }

    @Override
    public void registerWithBridge() {
        recyclerView = findViewById(ItemIds.infoList);
        // The adapter is created here and initInfo adds to it, so initInfo works only after this
        // method has run.
        infoAdapter = new InfoAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(infoAdapter);

        findViewById(ItemIds.copyButton).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                List<KeyValueBean> items = infoAdapter.getItems();
                StringBuilder builder=new StringBuilder();
                // Each row becomes key, colon, value and a comma-space separator. Rows Model/X and
                // UUID/Y give Model:X, UUID:Y, with the text ending in a separator.
                for (KeyValueBean item : items) {
                    builder.append(item.getKey())
                            .append(":")
                            .append(item.getValue())
                            .append(", ");
                }
                BrowserLauncher.launch(RobotInfoDialog.this.getContext(), builder.toString());
                toasts(StringIds.copiedMessage);
            }
        });
    }

    private class InfoAdapter extends RecyclerListAdapter<KeyValueBean> {

        public InfoAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return LayoutIds.infoItemLayout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View productView, int viewType) {
            return new InfoHolder(productView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            InfoHolder h = (InfoHolder) holder;
            h.bind(position);
        }


        private class InfoHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            TextView valueView;
            View divider;

            public InfoHolder(View itemView) {
                super(itemView);
                divider = itemView.findViewById(ItemIds.divider);
                nameView = itemView.findViewById(ItemIds.nameView);
                valueView = itemView.findViewById(ItemIds.valueView);
            }

            void bind(int position) {
                KeyValueBean info = getItemAt(position);
                // Hiding the divider at position 0 leaves lines only between rows.
                divider.setVisibility(position==0 ? View.GONE : View.VISIBLE);
                nameView.setText(info.getKey());
                valueView.setText(info.getValue());
            }
        }
    }

    @Override
    public app.toast2.Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public void toast(CharSequence text, int seconds) {
        ToastUtils.showOnToaster(this, text, seconds);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this, text);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }
}
