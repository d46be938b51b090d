/*
 * Maps three keys to fully qualified names of implementation classes in the device library. Each
 * constant stores one string that getClassName returns unchanged.
 */
package com.brivinor.router;

public enum LIB_DEVICE$Classes {
    DeviceApiImpl("com.brivinor.lib.ty.device.api.devices.DeviceApiImpl"),
    DeviceControlApiImpl("com.brivinor.lib.ty.device.api.devices.DeviceControlApiImpl"),
    DpTransferImpl("com.brivinor.lib.ty.device.api.dptransfer.DpTransferImpl");
    private String className;

    LIB_DEVICE$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
