/*
 * Lists the robot's modes, including paused variants and an unknown value.
 */
package app.device;

public enum RobotMode {
    auto, auto_pause, return_dock, return_dock_pause, return_navi, return_relocate, paint, paint_pause, select, select_pause, stop, relocate,suspend,part,unknown
}
