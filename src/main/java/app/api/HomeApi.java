/*
 * Contract for home-level work: loading a home's details, initialising, renaming and removing its
 * devices, renaming the home, and managing a device's timers. Devices can be paired three ways:
 * Wi-Fi activation with SSID, password, mode type, timeout and token; AP activation; or Bluetooth
 * activation of a device found by the LE scan. Fetching an activator token is also part of the
 * contract. Calls that return a LifeTask report through their ResultCallback. startLeScan and
 * bluetoothActivatorDevice return nothing, so their callback is the only channel for results, and
 * each has a matching stop method.
 */
package app.api;

import android.content.Context;

import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

import activator.ActivatorResult;
import app.bean.HomeBean2;
import app.bean.ScanDeviceBean2;
import app.bean.SweeperFileListInfoBean2;
import app.bean.TimerTask2;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;

public interface HomeApi {

    LifeTask getHomeDetail(long homeId, boolean isFallback, ResultCallback<HomeBean2> callback);

    LifeTask initDevices(boolean detail, ResultCallback<Boolean> callback);

    LifeTask renameDevice(String device, String name, ResultCallback<Boolean> callback);

    LifeTask activatorDevice(Context context, String ssid, String psw, int type, long timeoutMillis, String token, ResultCallback<ActivatorResult> callback);

    LifeTask apActivatorDevice(Context e, String ssid, String psw, String token, ResultCallback<ActivatorResult> callback);

    void startLeScan(ResultCallback<ScanDeviceBean2> callback);

    void stopLeScan();

    LifeTask getActivatorToken(ResultCallback<String> apCallback);

    void bluetoothActivatorDevice(ScanDeviceBean2 t, String activitorToken, String tyId, String devId, long timeOut, ResultCallback<DeviceBean2> callback);

    void bluetoothStopActivator( String devId);

    LifeTask removeDevice(DeviceBean2 device, ResultCallback<Boolean> callback);

    void updateDeviceById(String useDevId);

    LifeTask updateHomeName(long homeId, String homeName, ResultCallback<Boolean> callback);

    /**
     * Binds to a LifeOwner, like with on the other API interfaces here.
     */
    HomeApi with(LifeOwner target);


    void clear();

    long getHomeId();

    void logout();

    LifeTask getTimerList(String devId, ResultCallback<TimerTask2> callback);

    LifeTask addTimer(String devId, String time, String loop, boolean isAppPush, ResultCallback<Boolean> callback);

    LifeTask updateTimer(String devId, String timerId, String time, String loop, boolean isAppPush, boolean on, ResultCallback<Boolean> callback);

    LifeTask updateTimerStatus(String devId, String timerId, int timerValue, ResultCallback<Boolean> callback);


    LifeTask getSweeperFileList(String devId, ResultCallback<List<SweeperFileListInfoBean2>> callback);

    LifeTask deleteTimers(List<String> timerIds, String devId, ResultCallback<Boolean> resultCallback);



}
