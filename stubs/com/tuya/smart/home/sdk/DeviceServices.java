/*
 * Stand-in for the vendor IoT SDK's per-device services (OTA, the transfer channel). Not the
 * vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Firmware: each robot's MCU module (type 9) runs 1.0.0 with 1.1.0 on offer; an OTA steps its progress to success and
 * installs it. Transfer channel:
 * subscriptions succeed; robots send their maps over the sweeper byte channel instead (RobotCloud).
 */
public final class DeviceServices {
    static final String FIRMWARE = "1.0.0";
    static final String LATEST = "1.1.0";
    static final int MODULE = 9;
    private static final Map<String, String> INSTALLED = new HashMap<>();
    private static final Map<String, Integer> AUTO_UPGRADE = new HashMap<>();
    private static final Set<String> SUBSCRIBED = new HashSet<>();

    private DeviceServices() {
    }

    /** The firmware version a robot runs now. */
    public static String installed(String devId) {
        synchronized (INSTALLED) {
            return INSTALLED.getOrDefault(devId, FIRMWARE);
        }
    }

    static ITuyaOta newOta(String devId) {
        return new ITuyaOta() {
            private IOtaListener listener;

            @Override
            public void getOtaInfo(IGetOtaInfoCallback callback) {
                UpgradeInfoBean bean = new UpgradeInfoBean();
                String installed = installed(devId);
                // Always one MCU entry (type 9) offering 1.1.0, with status 1 until it is
                // installed and 0 after. The vendor SDK asks the cloud for the firmware of each
                // module the device has.
                bean.setType(MODULE);
                bean.setTypeDesc("MCU module");
                bean.setCurrentVersion(installed);
                bean.setVersion(LATEST);
                bean.setUpgradeStatus(LATEST.equals(installed) ? 0 : 1);
                MainThread.post(() -> callback.onSuccess(Collections.singletonList(bean)));
            }

            @Override
            public void setOtaListener(IOtaListener otaListener) {
                listener = otaListener;
            }

            @Override
            public void startOta() {
                IOtaListener l = listener;
                if (l == null) return;
                // No firmware is sent to the robot. Progress is posted at 25, 50, 75 and 100, and
                // then 1.1.0 is recorded and success reported. In the vendor SDK, progress follows
                // the real transfer, which can also fail.
                for (int progress = 25; progress <= 100; progress += 25) {
                    final int p = progress;
                    MainThread.post(() -> l.onProgress(MODULE, p));
                }
                MainThread.post(() -> {
                    synchronized (INSTALLED) {
                        INSTALLED.put(devId, LATEST);
                    }
                    RobotCloud.robot(devId).installed(LATEST);
                    l.onSuccess(MODULE);
                });
            }

            @Override
            public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
                synchronized (AUTO_UPGRADE) {
                    AUTO_UPGRADE.put(devId, state);
                }
                MainThread.post(callback::onSuccess);
            }

            @Override
            public void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback) {
                Integer state;
                synchronized (AUTO_UPGRADE) {
                    state = AUTO_UPGRADE.getOrDefault(devId, 0);
                }
                MainThread.post(() -> callback.onSuccess(state));
            }

            @Override
            public void onDestroy() {
                listener = null;
            }
        };
    }

    static final ITuyaSingleTransfer TRANSFER = new ITuyaSingleTransfer() {
        @Override
        public void subscribeDevice(String devId, IResultCallback callback) {
            synchronized (SUBSCRIBED) {
                SUBSCRIBED.add(devId);
            }
            MainThread.post(callback::onSuccess);
        }

        @Override
        public void unSubscribeDevice(String devId) {
            synchronized (SUBSCRIBED) {
                SUBSCRIBED.remove(devId);
            }
        }

        // Empty here, so no transfer data ever reaches this listener.
        @Override
        public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        }

        @Override
        public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        }

        @Override
        public void registerTransferCallback(ITuyaTransferCallback callback) {
            // Reports a connection at once for any callback, without connecting anything.
            MainThread.post(callback::onConnectSuccess);
        }

        @Override
        public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
        }

        // Does nothing here. The vendor SDK opens the transfer channel's connection here.
        @Override
        public void startConnect() {
        }

        // Does nothing here. The vendor SDK closes the transfer channel's connection here.
        @Override
        public void stopConnect() {
        }
    };
}
