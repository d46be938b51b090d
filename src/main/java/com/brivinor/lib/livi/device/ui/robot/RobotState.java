package com.brivinor.lib.livi.device.ui.robot;

import com.brivinor.lib.livi.map.MapView;

import app.device.RobotMode;

class RobotState {
    boolean enabled;
    boolean paused = false;
    boolean mopping = false;
    int modeIndex = 1;
    int selectedMode = -1;
    int step = 1;
    RobotMode status = RobotMode.auto;
    @Deprecated
    int errorCode = -1;
    boolean charging;
    int batteryLevel;
    RobotMode robotDevice;
    MapView mapView;
    long lastUpdateTime;
    long lastCleanTime;
    int timerCount;
    int fanSpeed;
    boolean docked;
    boolean cleaning;
    /** A stop the user confirmed: the pin-to stop and its time, the mode left and when. */
    boolean pinToStopped;
    long pinToStopTime;
    int stoppedMode;
    long stopTime;

    /** Cycles the step through 1, 2, 3. */
    void advanceStep() {
        // The test uses the incremented value, so 3 wraps back to 1; 1 and 2 just step up.
        if (++step > 3) {
            step = 1;
        }
    }
}
