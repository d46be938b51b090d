/*
 * Maps keys to class names in the A8 library. A key need not equal the simple class name:
 * A8RobotActivity resolves to DeviceRobotActivity.
 */
package com.brivinor.router;

public enum LIB_A8$Classes {
    A8DpTransferImpl("com.brivinor.lib.livi.device.api.A8DpTransferImpl"),
    A8RobotActivity("com.brivinor.lib.livi.device.ui.robot.DeviceRobotActivity"),
    A8MapHelper("com.brivinor.lib.livi.map.helper.A8MapHelper");

    private String className;

    LIB_A8$Classes(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
