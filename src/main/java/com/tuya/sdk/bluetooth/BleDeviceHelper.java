/*
 * Holds static helpers that turn a DeviceBean into the inputs used for BLE connection: a
 * connect-task state code, whether the cached communication mode is BLE, a cached mode-and-address
 * record, and TargetDeviceBean instances. buildCachedTargetBean combines the same field copying as
 * toTargetBean with loadCachedInfo, whose record is read from DataKV under the device uuid.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.connect.bean.TargetDeviceBean;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class BleDeviceHelper {

    public static final String TAG = "tyble_CMHelper";

    /**
     * Returns -1 for a missing bean or product, or for a non-Bluetooth device. It returns 1 only
     * for a Wi-Fi-capable device that is online and whose first communication mode is not BLE;
     * every other case returns 0.
     */
    public static int getConnectTaskState(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getProductBean() == null || !deviceBean.isBluetooth()) {
            return -1;
        }
        if (deviceBean.getProductBean().hasWifi()) {
            if (deviceBean.getIsOnline()) {
                L.d(TAG, "addConnectTask: name = " + deviceBean.getName() + ", devId = " + deviceBean.getDevId());
                boolean bleCommunication = BleDeviceHelper.isBleCommunication(deviceBean.getDevId());
                if (bleCommunication) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static boolean isBleCommunication(String devId) {
        if (devId == null) {
            return false;
        }
        // Each lookup step may yield null, and any null along the chain gives false.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            ITuyaDevListCacheManager devListCacheManager = devicePlugin.getDevListCacheManager();
            if (devListCacheManager != null) {
                DeviceRespBean devRespBean = devListCacheManager.getDevRespBean(devId);
                if (devRespBean != null) {
                    DeviceRespBean.CommunicationModule communication = devRespBean.getCommunication();
                    if (communication != null) {
                        List<DeviceRespBean.CommunicationModuleT> list = communication.getCommunicationModes();
                        if (list != null && list.size() > 0) {
                            // Only the first listed communication mode is checked, so BLE
                            // appearing later in the list still gives false.
                            DeviceRespBean.CommunicationModuleT communicationModuleT = list.get(0);
                            int type = communicationModuleT.getType();
                            CommunicationEnum communicationEnum = CommunicationEnum.getEnum(type);
                            if (communicationEnum == CommunicationEnum.BLE) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 加载设备缓存信息
     */
    public static CachedDeviceInfo loadCachedInfo(String uuid) {
        int mode = -1;
        String address = null;
        long updateTime = 0;
        String key = uuid;
        // The stored value is expected to be "mode#address"; for example "5#xyz" gives type 5 and
        // address "xyz".
        String value = DataKV.INSTANCE.getV(key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                String[] split = value.split("#");
                // Anything other than exactly two parts, such as "5#" which splits to one element,
                // keeps the defaults -1, null and 0. If the mode fails to parse, the address is
                // never set.
                if (split.length == 2) {
                    mode = Integer.parseInt(split[0]);
                    address = split[1];
                    // The update time lives under a separate key formed by appending "_time" to
                    // the uuid.
                    updateTime = DataKV.INSTANCE.getUpdateTime(key + "_time", 0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new CachedDeviceInfo(mode, address, updateTime);
    }

    public static class CachedDeviceInfo {
        public int type;
        public String address;
        public long updateTime;

        public CachedDeviceInfo(int type, String address, long updateTime) {
            this.type = type;
            this.address = address;
            this.updateTime = updateTime;
        }
    }

    /**
     * 用于发起连接
     */
    public static TargetDeviceBean toTargetBeanNormal(DeviceBean deviceBean) {
        return toTargetBean(deviceBean, false);
    }

    public static TargetDeviceBean toTargetBean(DeviceBean deviceBean, boolean isForce) {
        TargetDeviceBean bleTargetBean = new TargetDeviceBean();
        bleTargetBean.deviceName = deviceBean.name;
        bleTargetBean.devId = deviceBean.devId;
        bleTargetBean.localKey = getLocalKeyPrefix(deviceBean);
        bleTargetBean.productId = deviceBean.productId;
        bleTargetBean.uuid = deviceBean.uuid;
        // Only the level differs between callers; toTargetBeanNormal always passes false, which
        // gives NORMAL.
        bleTargetBean.level = isForce ? BleConnectBuilder.Level.FORCE : BleConnectBuilder.Level.NORMAL;
        if (deviceBean.getMac() != null) {
            // Colons are stripped from the MAC, so "AA:BB" becomes "AABB"; a null MAC leaves the
            // field unset.
            bleTargetBean.mac = deviceBean.getMac().replaceAll(":", "");
        }
        return bleTargetBean;
    }

    public static String getLocalKeyPrefix(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return "";
        }

        String localKey = deviceBean.localKey;
        // Keys of six or more characters are cut to their first six, so "abcdefgh" becomes
        // "abcdef". Shorter keys come back unchanged, and a null key comes back as null.
        if (localKey != null && localKey.length() >= 6) {
            localKey = localKey.substring(0, 6);
        }
        return localKey;
    }


    public static TargetDeviceBean buildCachedTargetBean(DeviceBean deviceBean) {
        TargetDeviceBean bleTargetBean = new TargetDeviceBean();
        bleTargetBean.deviceName = deviceBean.name;
        bleTargetBean.devId = deviceBean.devId;
        bleTargetBean.localKey = getLocalKeyPrefix(deviceBean);
        bleTargetBean.productId = deviceBean.productId;
        bleTargetBean.uuid = deviceBean.uuid;
        if (deviceBean.getMac() != null) {
            bleTargetBean.mac = deviceBean.getMac().replaceAll(":", "");
        }

        // The cached record supplies the address, type and time; with no cache entry these are
        // null, -1 and 0.
        CachedDeviceInfo info = loadCachedInfo(deviceBean.uuid);

        bleTargetBean.address = info.address;
        bleTargetBean.deviceType = info.type;
        bleTargetBean.updateTime = info.updateTime;
        bleTargetBean.isDirectly = true;
        return bleTargetBean;
    }

}
