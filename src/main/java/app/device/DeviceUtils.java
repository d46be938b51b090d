/*
 * Static helpers around DeviceApi that look up the robot implementation, wrap a few calls with
 * fixed arguments, and turn clean mode, stop reason and clean source codes into localized strings.
 * Each text helper follows the same rule: null gives "", a known code gives its resource string,
 * and any other code is returned unchanged.
 */
package app.device;

import android.content.res.Resources;

import app.api.RobotApiHelper;
import app.bean.KeyValueBean;
import app.core2.AppContext;
import app.device2.DeviceBean2;
import app.resources.ResourceIds2;

import java.util.List;
import java.util.Map;

public final class DeviceUtils {
    public static DeviceApi getRobotApi() {
        // The implementation at index 2 must be a DeviceApi, or this cast throws
        // ClassCastException.
        return (DeviceApi) RobotApiHelper.getRobotApi().getImpl(2);
    }

    public static KeyValueBean sendAppCleanMode(DeviceApi devceApi, String cleanMode) {
        return devceApi.sendCleanMode(cleanMode, "app");
    }

    public static boolean isDeviceBusy(DeviceApi deviceApi, DeviceBean2 deivce, boolean isCleanning, boolean checkPinTo) {
        // Short-circuit order: pin-to state is checked only when checkPinTo is true and the device
        // is not already reported running.
        return deviceApi.deviceIsRuning(deivce, isCleanning) || (checkPinTo && deviceApi.isPinToing(deivce));
    }

    public static String getCleanModeText(DeviceApi deviceApi, String cleanMode) {
        if (cleanMode != null) {
            Resources resources = AppContext.getApplication().getResources();
            int resId;
            // Matching is exact and case-sensitive; "auto" gives the clean_mode_auto string, while
            // "edge" or "Auto" comes back as is.
            switch (cleanMode) {
                case "auto":
                    resId = ResourceIds2.clean_mode_auto;
                    break;
                case "paint":
                    resId = ResourceIds2.clean_mode_paint;
                    break;
                case "part":
                    resId = ResourceIds2.clean_mode_part;
                    break;
                case "select":
                    resId = ResourceIds2.clean_mode_select;
                    break;
                default:
                    return cleanMode;
            }
            return resources.getString(resId);
        }
        return "";

    }

    public static Map cleanLocation(DeviceApi deviceApi, String currentMapId, int pileX, int pileY, List zoneList) {
        // Raw types pass the list through unchecked, and null fills the second zone list.
        return deviceApi.locationClean(currentMapId, pileX, pileY, zoneList, null);
    }

    public static String getStopReasonText(DeviceApi deviceApi, String stopReason) {
        if (stopReason != null) {
            Resources resources = AppContext.getApplication().getResources();
            int resId;
            // Here "breakPoint" has a capital P, unlike the clean source code "breakpoint" below,
            // so each switch only matches its own spelling.
            switch (stopReason) {
                case "abnormalStop":
                    resId = ResourceIds2.stop_reason_abnormal_stop;
                    break;
                case "breakPoint":
                    resId = ResourceIds2.stop_reason_break_point;
                    break;
                case "complete":
                    resId = ResourceIds2.stop_reason_complete;
                    break;
                case "handleStop":
                    resId = ResourceIds2.stop_reason_handle_stop;
                    break;
                case "lowPower":
                    resId = ResourceIds2.stop_reason_low_power;
                    break;
                default:
                    return stopReason;
            }
            return resources.getString(resId);
        }
        return "";
    }

    public static String getCleanSourceText(DeviceApi deviceApi, String cleanSource) {
        if (cleanSource != null) {
            Resources resources = AppContext.getApplication().getResources();
            int resId;
            // Seven sources are mapped; for example "timer" gives clean_source_timer and an
            // unlisted source text is shown raw.
            switch (cleanSource) {
                case "app":
                    resId = ResourceIds2.clean_source_app;
                    break;
                case "breakpoint":
                    resId = ResourceIds2.clean_source_breakpoint;
                    break;
                case "key":
                    resId = ResourceIds2.clean_source_key;
                    break;
                case "remoter":
                    resId = ResourceIds2.clean_source_remoter;
                    break;
                case "robot":
                    resId = ResourceIds2.clean_source_robot;
                    break;
                case "speaker":
                    resId = ResourceIds2.clean_source_speaker;
                    break;
                case "timer":
                    resId = ResourceIds2.clean_source_timer;
                    break;
                default:
                    return cleanSource;
            }
            return resources.getString(resId);
        }
        return "";
    }
}
