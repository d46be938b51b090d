/*
 * Shows one cleaning record that arrives as the "Parcelable" intent extra, and the screen finishes
 * if the extra is missing. The text fields are filled first from the record bean. Then the
 * record's byte data is fetched by bucket and file under a progress dialog, historyMapTr turns it
 * into a MapBean, and the map is drawn while the text fields are filled again from the map's
 * cached values. onDestroy clears any handler callbacks and observers that have been set.
 */
package com.brivinor.lib.livi.a8.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.device.RobotMode;
import app.device.RobotUnit;
import app.device3.DeviceActivity;
import app.api.DeviceControlFacade;
import app.bean.MapBean;
import app.bean.SweeperHistoryBean2;
import app.log.Logger2;
import observer.DataObserver;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.text.TextFitter;
import app.util.DimenUtil;

import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.Map;

public class DeviceCleanRecordDetailsActivity extends DeviceActivity {
    private TextView modeText;
    private TextView sizeText;
    private TextView stateText;
    private TextView summaryText;
    private TextView headerText;
    private View mapContainer;

    private MapView mapView;

    private DataObserver<MapBean> mapDataListener;
    private Handler mapHandler;
    private DataObserver<Map<String, Object>> dataListener;
    private Handler dataHandler;
    private SweeperHistoryBean2 historyBean;
    private String cleanMode;

    /**
     * Depends on historyBean already being set in onDeviceReady. The progress dialog stays up
     * until onSweeperDataResult or onMapTraceResult hides it.
     */
    private void initData() {
        this.showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).getSweeperByteData(this.historyBean.getBucket(),
            this.historyBean.getFile(), true,
            (code, message, bytes) -> {
                this.onSweeperDataResult(code, message, bytes);
            }));
    }

    /**
     * Saves mode in cleanMode, which onMapTraceResult then reads to choose the map type. The
     * summary line is built only when both mode and source are non-null, and otherwise summaryText
     * keeps whatever text it already had.
     */
    private void showRecordInfo(String startTime, int area, int size, String status, String mode, String source) {
        cleanMode = mode;
        modeText.setText(RobotUnit.getCurrent().formatValue(area));
        sizeText.setText(size + getString(ResourceIds2.timeUnit));
        stateText.setText(DeviceUtils.getRobotApi().getCleanRecordStatusName(status));
        if (mode != null && source != null) {
            String modeName = DeviceUtils.getRobotApi().getCleanModeName(mode);
            String sourceName = DeviceUtils.getRobotApi().getCleanRecordSourceName(source);
            String summary = modeName + "  |  " + startTime + "  |  " + sourceName;
            // Available width is the screen width in px minus 44dp. For example, if dpToPx(44)
            // gives 132 on a screen 1080 px wide, 948 px are available.
            float summaryWidth = TextFitter.getInstance().measureTextWidth(summary, 12, 2);
            DimenUtil dimenUtil = DimenUtil.getInstance(this.getApplicationContext());
            float availableWidth = dimenUtil.getWidthPx() - dimenUtil.dpToPx(44.0F);
            // wrap onto two or three lines when the summary does not fit
            if (!(summaryWidth + 5.0F < availableWidth)) {
                String firstLine = modeName + "  |  " + startTime;
                float firstLineWidth = TextFitter.getInstance().measureTextWidth(firstLine, 12, 2);
                if (firstLineWidth + 5.0F < availableWidth) {
                    summary = firstLine + "\n" + sourceName;
                } else {
                    summary = modeName + "\n" + startTime + "\n" + sourceName;
                }
            }

            summaryText.setText(summary);
        }
    }

    /**
     * On code -3 the method returns with no further action. Null bytes hide the dialog, and
     * non-null bytes keep it up until parsing finishes.
     */
    private void onSweeperDataResult(int code, String message, byte[] bytes) {
        if (code == -3) {
            return;
        }
        if (bytes != null) {
            DeviceUtils.getRobotApi().historyMapTr(bytes, (mapCode, mapMessage, map) -> {
                this.onMapTraceResult(mapCode, mapMessage, map);
            });
        } else {
            this.hideProgressDialog();
        }
    }

    /**
     * The map's getters are passed to showRecordInfo by position: cached clean params as the start
     * time, marker count as the area, path mode as the size, cached nav area as the status, fb
     * mode as the mode and wall lines as the source. showRecordInfo sets cleanMode from this map
     * before the work-mode check, so the map type follows the map's mode and not the bean's.
     */
    private void onMapTraceResult(int code, String message, MapBean map) {
        this.hideProgressDialog();
        Logger2.logObjects("historyMapTr:", map);
        if (map != null) {
            this.showRecordInfo(map.getCacheCleanParams(), map.getMarkerCount(), map.getPathMode(), map.getCacheNavArea(),
                map.getCacheFbMode(), map.getCacheWallLines());
            // paint-mode records use map type 10, others map type 1
            if (DeviceUtils.getRobotApi().getWorkMode(this.cleanMode) == RobotMode.paint) {
                this.mapView.setMapType(10);
            } else {
                this.mapView.setMapType(1);
            }

            this.mapView.setMap(map);
            // The map container's visibility is passed map.isInvalid() as its flag.
            this.setViewShow(map.isInvalid(), this.mapContainer);
        }
    }

    /**
     * Each release is guarded by a null check, since the handler and observer fields may not be
     * set. Passing null to removeCallbacksAndMessages removes every pending callback and message
     * on that handler.
     */
    private void releaseDataListener() {
        if (this.dataHandler != null) {
            this.dataHandler.removeCallbacksAndMessages((Object) null);
        }

        if (this.dataListener != null) {
            DeviceManager.getInstance().removeParamsObserver(this.dataListener);
        }

    }

    private void releaseMapListener() {
        if (this.mapHandler != null) {
            this.mapHandler.removeCallbacksAndMessages((Object) null);
        }

        if (this.mapDataListener != null) {
            DeviceManager.getInstance().removeCurrentDeviceObserver(this.mapDataListener);
        }

    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutCleanRecordDetail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.releaseDataListener();
        this.releaseMapListener();
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    /**
     * Every text view is looked up before showRecordInfo writes to it, and mapView is looked up
     * before initData, because the map callback draws into it.
     */
    @Override
    public void onDeviceReady() {
        this.setLightMode();
        this.historyBean = (SweeperHistoryBean2) this.getIntent().getParcelableExtra("Parcelable");
        if (this.historyBean == null) {
            Logger2.logMessage("historyBean == null");
            this.finish();
        } else {
            this.setTitleTxt(ResourceIds2.cleanRecordDetailTitle);
            this.modeText = (TextView) this.findViewById(ViewIds.textValue1);
            this.sizeText = (TextView) this.findViewById(ViewIds.textValue2);
            this.stateText = (TextView) this.findViewById(ViewIds.textValue5);
            this.summaryText = (TextView) this.findViewById(ViewIds.textValue6);
            this.mapContainer = this.findViewById(ViewIds.mapContainerId);
            this.headerText = (TextView) this.findViewById(ViewIds.headerTextId);
            this.headerText.setText(ResourceIds2.headerDefault);
            this.showRecordInfo(this.historyBean.getStartTime(), this.historyBean.getCleanArea(),
                this.historyBean.getCleanTime(), this.historyBean.getCleanStatus(), this.historyBean.getCleanMode(),
                this.historyBean.getSource());
            this.mapView = (MapView) this.findViewById(ViewIds.mapViewId);
            this.initData();
        }

    }
}
