/*
 * Maps route keys of the device module to fully qualified class names: three distribution screens
 * and the home fragment. Each constant stores one string that getClassName returns as given.
 */
package com.brivinor.router;

public enum DEVICE$Classes {
    SelectModelActivity("com.brivinor.yuismart.device.ui.distribution.DeviceSelectModelActivity"),
    SettingWifiActivity("com.brivinor.yuismart.device.ui.distribution.DeviceSettingWifiActivity"),
    YuiSelectModelActivity("com.brivinor.yuismart.device.ui.distribution.DeviceYuiSelectModelActivity"),
    HomeFragment("com.brivinor.yuismart.device.ui.home.fragment.DeviceHomeFragment");
    private String className;

    DEVICE$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
