/*
 * Base screen for pages that act on one device. initView resolves the device bean and closes the
 * page if none is available; otherwise it calls onDeviceReady and starts observing DeviceManager.
 * Three observers share the deviceBean field. One closes the page when the selected device becomes
 * null, one closes it on any message, and one, registered only between onStart and onStop,
 * replaces deviceBean with each update and calls onDeviceChanged.
 */
package app.device3;

import android.view.View;

import app.device2.DeviceBean2;
import app.log.Logger2;
import observer.DataObserver;
import app.session3.DeviceManager;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.Observable;

public abstract class DeviceActivity extends BaseActivity {
    /**
     * 当前设备
     */
    protected DeviceBean2 deviceBean;

    @Override
    public void initView() {
        // Without a connection the page closes before deviceBean is resolved, so subclasses never
        // reach onDeviceReady.
        if (!DeviceManager.getInstance().isConnected()) {
            Logger2.logObjects("程序可能崩溃了，关闭清扫页返回首页重新获取家庭信息:", this);
            finish();
            return;
        }

        // With no controlled device id in the manager, the bean must come from the "LiviDeviceBean"
        // extra. Without that extra the screen closes.
        if (DeviceManager.getInstance().getControlledDeviceId() == null) {
            deviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
            if (deviceBean == null) {
                Logger2.logObjects("进程被杀，数据被清，关闭次级页面:", this);
                finish();
                return;
            }
        }

        // When a controlled device id exists, the extra is skipped and the manager's selected
        // device fills the field.
        if (deviceBean == null) {
            deviceBean = DeviceManager.getInstance().getSelectedDevice();
        }

        if (deviceBean == null) {
            Logger2.logMessage("mDeviceBean == null");
            finish();
            return;
        }

        // Every earlier path that leaves deviceBean null returns first, so subclasses can rely on
        // a non-null deviceBean here.
        onDeviceReady();
        DeviceManager.getInstance().observeSelectedDevice(selectedDeviceObserver);
        DeviceManager.getInstance().observeMessage(messageDataObserver);
    }

    public abstract void onDeviceReady();

    // 当前设备数据更新后回调
    public void onDeviceChanged() {
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View backView) {
        StatusBarUtil.collapseStatusBarView(this, backView);
    }

    @Override
    public void setTranslucentStatusBarHeight(View backView) {
        StatusBarUtil.applyStatusBarHeight(this, backView);
    }

    // 设备状态监听器
    private DataObserver<DeviceBean2> selectedDeviceObserver = new DataObserver<DeviceBean2>() {
        @Override
        public void onUpdate(Observable observable, DeviceBean2 data) {

            // The page closes when the selected device becomes null. isFinishing skips a second
            // finish call while the page is already closing.
            if (data == null) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    private DataObserver<String> messageDataObserver = new DataObserver<String>() {
        @Override
        public void onUpdate(Observable observable, String data) {
            // Any message closes the page, whatever its content.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations at the end of initView.
        DeviceManager.getInstance().removeSelectedDeviceObserver(selectedDeviceObserver);
        DeviceManager.getInstance().removeMessageObserver(messageDataObserver);
    }

    // 设备状态监听器
    private DataObserver<DeviceBean2> devicePropertyObserver = new DataObserver<DeviceBean2>() {
        @Override
        public void onUpdate(Observable observable, DeviceBean2 data) {
            // Updates are ignored while deviceBean is still null, so a page that never resolved a
            // device never gets onDeviceChanged.
            if (data != null && deviceBean != null) {
                deviceBean = data;
                onDeviceChanged();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // This observer is registered per start and stop cycle, so onDeviceChanged fires only
        // while the page is started.
        DeviceManager.getInstance().observeSelectedDevice(devicePropertyObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeSelectedDeviceObserver(devicePropertyObserver);
    }
}
