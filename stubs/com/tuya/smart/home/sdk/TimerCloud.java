/*
 * Stand-in for the vendor IoT SDK's device timers (TuyaHomeSdk.getTimerInstance()). Not the vendor's code:
 * written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Timers per device id, in memory. A timer's action ({"time": "HH:mm", "dps": {...}}) is kept as its
 * time and its data point values (JSON) as its value; ids count up.
 */
public final class TimerCloud {
    private final Map<String, List<Timer>> timers = new HashMap<>();
    private long nextId = 1;

    private List<Timer> of(String devId) {
        List<Timer> list = timers.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            timers.put(devId, list);
        }
        return list;
    }

    /** Fills the timer from the builder; answers an error and leaves the timer as it was when the action is not valid. */
    private static boolean fill(Timer timer, TuyaTimerBuilder builder, IResultCallback callback) {
        String time;
        String value;
        try {
            JSONObject action = new JSONObject(builder.getActions());
            time = action.getString("time");
            value = action.getJSONObject("dps").toString();
        } catch (JSONException e) {
            UserCloud.fail(callback::onError, "PARAM_ILLEGAL", "The timer's action is not valid.");
            return false;
        }
        timer.setValue(value);
        timer.setTime(time);
        timer.setLoops(builder.getLoops());
        timer.setOpen(builder.getStatus() == 1);
        timer.setAppPush(builder.isAppPush());
        timer.setRemark(builder.getAliasName());
        return true;
    }

    public synchronized void addTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        Timer timer = new Timer();
        if (!fill(timer, builder, callback)) return;
        timer.setTimerId(String.valueOf(nextId++));
        of(builder.getDevId()).add(timer);
        UserCloud.ok(callback::onSuccess);
    }

    public synchronized void updateTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        for (Timer timer : of(builder.getDevId())) {
            if (timer.getTimerId().equals(String.valueOf(builder.getTimerId()))) {
                if (fill(timer, builder, callback)) UserCloud.ok(callback::onSuccess);
                return;
            }
        }
        UserCloud.fail(callback::onError, "TIMER_NOT_EXIST", "The timer does not exist.");
    }

    public synchronized void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update, IResultCallback callback) {
        Iterator<Timer> it = of(devId).iterator();
        while (it.hasNext()) {
            Timer timer = it.next();
            if (!timerIds.contains(timer.getTimerId())) continue;
            if (update == TimerUpdateEnum.DELETE) {
                it.remove();
            } else {
                timer.setOpen(update == TimerUpdateEnum.OPEN);
            }
        }
        UserCloud.ok(callback::onSuccess);
    }

    public synchronized void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<TimerTask> callback) {
        TimerTask task = new TimerTask();
        TimerTaskStatus status = new TimerTaskStatus();
        status.setTimerName(taskName);
        status.setOpen(true);
        task.setTimerTaskStatus(status);
        task.setTimerList(new ArrayList<>(of(devId)));
        UserCloud.ok(() -> callback.onSuccess(task));
    }
}
