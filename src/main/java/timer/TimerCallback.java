package timer;

/**
 * Answer of RobotApi.checkTimerNext for a schedule mode: 0 apply the mode at once, 2 set it up on
 * a further screen, other values leave the schedule unchanged. Robots answer through onCheck or
 * onResult; screens override onResult or onCheckResult.
 */
public interface TimerCallback {

    default void onCheck(int result) {
        onResult(result);
    }

    default void onResult(int result) {
        onCheckResult(result);
    }

    default void onCheckResult(int result) {
    }
}
