/*
 * Bottom sheet of map and zone actions for the selected device. show registers two DeviceManager
 * observers and dismiss removes them. Each update calls refreshState, which rereads the selected
 * device, the CleanConfigProvider lock, the RobotInfo and the ZoneProvider's map to decide which
 * buttons, map name and robot panel are shown and how mapView is set. The list buttons and the
 * four map edit callbacks each call toActivity on the host with 1 as the first argument, and then
 * dismiss the dialog; the edit callbacks also pass the selected map's id through IntentBuilder.
 */
package app.dialogs;

import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.brivinor.lib.livi.a8.ui.DeviceMapListActivity;
import com.brivinor.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.brivinor.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.brivinor.lib.livi.a8.ui.DeviceZoneEditActivity;
import com.brivinor.lib.livi.a8.view.MapEditView;
import com.brivinor.lib.livi.ui.base.BaseActivity;

import app.bean.MapBean;
import app.bean.RobotInfo;
import observer.DataObserver;
import app.device.DeviceUtils;
import app.device2.DeviceBean2;
import app.res3.LayoutIds;
import app.resources.LegacyResourceIds;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import ui.dialog.BottomSheetDialog;

import java.util.Observable;

public class ZoneMapDialog extends BottomSheetDialog implements ViewStateController {

    private View addZoneButton;
    private View zoneListButton;
    private View mapListButton;
    /**
     * Gates the add button together with either the zone list or the map list button; it defaults
     * to false, which hides them.
     */
    private boolean hasZones;

    private BaseActivity hostActivity;
    private View robotPanel;
    private TextView mapNameView;
    private MapEditView mapView;
    /**
     * Queried on every refresh and every click, so actions use whichever map is selected at that
     * moment.
     */
    private ZoneProvider zoneSource;

    public ZoneMapDialog(BaseActivity activity, ZoneProvider provider) {
        super(activity, LayoutIds.bottomDialogTheme, LegacyResourceIds.dialogZoneMap);
        this.hostActivity = activity;
        this.zoneSource = provider;
        initView();
    }

    private void refreshState() {
        DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
        // Losing the selected device closes the dialog instead of showing stale state.
        if (device == null) {
            dismiss();
            return;
        }

        CleanConfigProvider configProvider = CleanConfigProvider.getInstance();
        if (configProvider.isConfigLocked()) {
            // A locked config hides all four views and returns early, leaving mapView and the map
            // name as they were.
            setViewsVisible(false, addZoneButton, zoneListButton, mapListButton, robotPanel);
            return;
        }

        RobotInfo robot = DeviceUtils.getRobotApi().getRobotInfo(device);
        MapBean map = zoneSource.getSelectedZone();
        // In the saved-map branch the zone list replaces the map list; with no selected map the
        // name becomes "" and setSaveMap gets false, and the robot panel is shown only when
        // isNewMapReady is true.
        if (robot.isSaveMap()) {
            setViewsVisible(hasZones, addZoneButton, zoneListButton);
            setViewShow(false, mapListButton);
            mapNameView.setText(map != null ? DeviceUtils.getRobotApi().getMapName(map) : "");
            mapView.setSaveMap(map != null);
            setViewShow(robot.isNewMapReady(), robotPanel);

        } else {
            // In this branch the map list button replaces the zone list, while the map name and
            // robot panel keep their last values.
            setViewsVisible(hasZones, addZoneButton, mapListButton);
            setViewShow(false, zoneListButton);
            mapView.setSaveMap(false);
        }

        boolean running = DeviceUtils.getRobotApi().deviceIsRuning(device, true);
        // The second argument is true only for a non-null map whose id is not 1: id 1 gives false,
        // id 5 gives true, and no map gives false.
        mapView.setEditState(running, map == null || map.getId() == 1 ? false : true);
    }

    private void initView() {
        this.mapNameView = (TextView) this.findViewById(ViewIds.title);
        this.robotPanel = this.findViewById(ViewIds.robotPanel);
        this.mapView = (MapEditView) this.findViewById(ViewIds.mapEditView);
        this.mapView.setMapEditClickListener(this.mapEditListener);
        // addZoneButton is the divider view, and it gets no click listener here.
        this.addZoneButton = this.findViewById(ViewIds.divider);
        this.mapListButton = this.findViewById(ViewIds.mapList);
        this.zoneListButton = this.findViewById(ViewIds.zoneList);
        // Both list buttons share one listener that opens DeviceMapListActivity.
        this.mapListButton.setOnClickListener(openMapListListener);
        this.zoneListButton.setOnClickListener(openMapListListener);
    }

    /**
     * Returns this for chaining before show; it does not refresh by itself, so the new value takes
     * effect on the next observer update.
     */
    public ZoneMapDialog setHasZones(boolean hasZones) {
        this.hasZones = hasZones;
        return this;
    }

    public void setViewsVisible(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    @Override
    public void combineViewEnabled(boolean visible, View dependentLayout, TextView... views) {
        ViewUtils.bindEnableOnInput(this, visible, dependentLayout, views);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in show; each path through the listeners ends here.
        DeviceManager.getInstance().removeSelectedDeviceObserver(deviceObserver);
        DeviceManager.getInstance().removeCurrentDeviceObserver(mapObserver);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewShow(boolean visible, View view) {
        ViewUtils.setViewVisible(this, visible, view);
    }

    @Override
    public void setVisibility(View parent, int visibility) {
        ViewUtils.setViewVisibility(this, parent, visibility);
    }

    @Override
    public void show() {
        super.show();
        // refreshState is called only from these two observers, so the layout changes only when
        // DeviceManager notifies them.
        DeviceManager.getInstance().observeSelectedDevice(deviceObserver);
        DeviceManager.getInstance().observeCurrentDevice(mapObserver);
    }

    private ThrottledClickListener openMapListListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            hostActivity.toActivity(1, DeviceMapListActivity.class);
            dismiss();
        }
    };

    private MapEditView.MapEditClickListener mapEditListener = new MapEditView.MapEditClickListener() {

        // All four callbacks do nothing when no map is selected. Otherwise save opens
        // DeviceZoneEditActivity, cancel opens DeviceZoneCleanOrderActivity, add opens
        // DeviceForbiddenZoneActivity and delete opens DeviceZoneCleanModeActivity.
        @Override
        public void onSaveClick() {
            MapBean map = zoneSource.getSelectedZone();
            if (map == null) {
                return;
            }
            hostActivity.toActivity(1, DeviceZoneEditActivity.class, IntentBuilder.newBuilder().putMode(map.getId()).getBundle());
            dismiss();
        }

        @Override
        public void onCancelClick() {
            MapBean map = zoneSource.getSelectedZone();
            if (map == null) {
                return;
            }
            hostActivity.toActivity(1, DeviceZoneCleanOrderActivity.class, IntentBuilder.newBuilder().putMode(map.getId()).getBundle());
            dismiss();
        }

        @Override
        public void onAddClick() {
            MapBean map = zoneSource.getSelectedZone();
            if (map == null) {
                return;
            }
            hostActivity.toActivity(1, DeviceForbiddenZoneActivity.class, IntentBuilder.newBuilder().putMode(map.getId()).getBundle());
            dismiss();
        }

        @Override
        public void onDeleteClick() {
            MapBean map = zoneSource.getSelectedZone();
            if (map == null) {
                return;
            }
            hostActivity.toActivity(1, DeviceZoneCleanModeActivity.class, IntentBuilder.newBuilder().putMode(map.getId()).getBundle());
            dismiss();
        }
    };

    private DataObserver<DeviceBean2> deviceObserver = new DataObserver<DeviceBean2>() {
        @Override
        public void update(Observable observable, DeviceBean2 device) {
            // A null device dismisses the dialog, the same as refreshState does when no device is
            // selected.
            if (device == null) {
                dismiss();

            } else {
                refreshState();
            }
        }
    };

    private DataObserver<MapBean> mapObserver = new DataObserver<MapBean>() {
        @Override
        public void update(Observable observable, MapBean device) {
            // The MapBean that arrives is not used; refreshState reads the map from zoneSource
            // instead.
            refreshState();
        }
    };

    /**
     * Supplies the selected map; a null return is handled by every caller shown.
     */
    public interface ZoneProvider {

        MapBean getSelectedZone();
    }
}
