/*
 * Polls the selected device's map data and forwards changed maps to the robot API. After
 * enableForDevice, a session starts either after enough onWaitTick calls or after enough delayed
 * checks queued by requestMap. startPatch marks the session started and calls startPolling, which
 * runs getMapPathTask. That task fetches the path once, then the byte data, and reposts itself 3 s
 * after each result. The shared flags enabled, started, running and fetching gate every step, and
 * the foreground listener pauses and resumes the loop. stop ends the session, and release also
 * forgets the device and path.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.Arrays;

import app.api.ApiLogger;
import app.api.LiviroboApiHelper;
import app.api.DeviceControlFacade;
import app.api.Logger2;
import app.bean.KeyValue;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.lifecycle.ActivityTracker;
import app.lifecycle.ForegroundListener;
import app.session3.DeviceManager;
import app.session3.UserSession;

public class OssPatchManager implements Logger2 {

    private static volatile OssPatchManager instance;
    public static OssPatchManager getInstance() {
        if (instance == null) {
            synchronized (OssPatchManager.class) {
                if (instance == null) {
                    instance = new OssPatchManager();
                }
            }
        }
        return instance;
    }

    private OssPatchManager() {}

    /**
     * The device the session was enabled for. Map data is forwarded only while this is also the
     * controlled device.
     */
    String deviceId;
    
    String mapPath;

    /**
     * fetching is set while a path or data request is in flight; any new fetch returns at once
     * while it is set.
     */
    boolean fetching;
    /**
     * started marks a session begun by startPatch and ended only by stop. running marks an active
     * polling loop and is cleared by reset or by going to the background.
     */
    boolean started;

    boolean running;

    int waitCount;
    int retryCount;
    boolean enabled;

    private void reset(){

        logI("reset");

        waitCount = retryCount = 0;
        
        // Cancels a pending checkDataTask and any queued poll, so no stale callback restarts work
        // after reset. fetching is left unchanged.
        mainHandler.removeCallbacksAndMessages(null);
        
        if (handler != null) handler.removeCallbacksAndMessages(null);

        running = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * True once the polling fallback is enabled for a device; map fetch failures are then worth a
     * special log.
     */
    public boolean isLogUploadEnabled() {
        return enabled;
    }

    public void enableForDevice(String deviceId){

        this.deviceId = deviceId;

        this.enabled = true;

        ActivityTracker.getInstance().addListener(listener);
    }

    private void startPatch(int step){

        if (!started) {

            started = true;

            logI("LdsOssPatch Start ",step);

            UserBean u = UserSession.getInstance().getUser();

            // The special log is sent only on the first start of a session; later calls only
            // restart polling.
            LiviroboApiHelper.getLiviroboApi().addSpecialLog("LdsOssPatch Start user:" + (u != null ? u.getUsername() : "null") + ", device:" + deviceId + ", src:" + step,OssPatchManager::onStartLogged);
        }

        startPolling();
    }

    private static void onEndLogged(int a, String b,Boolean c){}

    private static void onStartLogged(int a, String b,Boolean c){}

    public void onWaitTick(){

        if (!enabled || running) return;

        // With started false, ticks 1 to 100 only count up, and the 101st tick triggers
        // startPatch.
        if (started || waitCount >= 100) {
            startPatch(1);
        }else{
            waitCount++;
        }
    }

    public void requestMap(){

        logI("getMap");

        if (enabled && !running){
            // Each call queues a check five seconds later. Calls made while polling runs, or
            // before enableForDevice, do nothing.
            mainHandler.postDelayed(checkDataTask,5000);
        }
    }

    public void logWarn(String log){
        ApiLogger.logMessage(this,log);
    }

    @Override
    public String getTag() {
        return "LdsOssPatch==>------>";
    }

    /**
     * The Logger2 levels are routed this way: logE goes to verbose, varargs logI to debug, and
     * single-String logI to warning.
     */
    @Override
    public void logE(Object... objects) {
        ApiLogger.logVerbose(this, objects);
    }

    @Override
    public void logI(Object... objects) {
        ApiLogger.logDebug(this, objects);
    }

    @Override
    public void logI(String objects){
        ApiLogger.logWarning(this, objects);
    }

    @Override
    public void errLog(String markup, String msg, String stack) {
        ApiLogger.logError(this, markup, msg, stack);
    }

    ForegroundListener listener = new ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {

            if (foreground) {

                if (started) {
                    startPolling();
                }

            }else{

                // Backgrounding stops the loop but leaves started set, so a return to the
                // foreground resumes polling. running being true implies startPolling already
                // created handler.
                if (!running) return;

                running = false;

                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable checkDataTask = new Runnable() {
        @Override
        public void run() {

            logI("checkGetMapRun");

            // retryCount goes from 0 to 3 over the first three runs, and the fourth run sees 3 > 2
            // and starts.
            if (started || retryCount > 2) {

                startPatch(2);

            } else {

                retryCount++;
            }

        }
    };
    
    private Handler handler;
    private Runnable getMapPathTask = new Runnable() {
        @Override
        public void run() {
            logI("getMapPathRun");

            // These flags are re-checked on every run, since the loop may have been stopped,
            // released or backgrounded while it waited.
            if (!enabled || !running || !started) return;

            // The repost happens on completion, whether the fetch succeeded or not. A fetch that
            // returns early because another is in flight never calls back, so that run schedules
            // no repost.
            getMapPath((a,b,c)->repostIfActive());
        }

        private void repostIfActive(){
            if (enabled && running && started && handler != null) {
                handler.postDelayed(this, 3000);
            }
        }
    };

    private void getMapPath(ResultCallback<Boolean> callback) {
        if (mapPath == null) {
            fetchSweeperPath((a, b, c) -> onMapPathResult(callback, a, b, c));
        } else {
            getMapData(mapPath, callback);
        }
    }

    private void onMapPathResult(ResultCallback<Boolean> callback, int statusCode, String statusMsg, KeyValue obj) {
        if (!enabled || !running || !started) return;
        if (obj == null) {
            logWarn("getMapData obj == null");
            callback.onResult(statusCode, statusMsg, false);
            return;
        }
        mapPath = obj.getKey();
        logI("mapPath:",mapPath);
        getMapData(mapPath, callback);
    }
    
    private byte[] lastBytes;

    private void onSweeperDataResult(ResultCallback<Boolean> callback, int statusCode, String statusMsg, byte[] obj) {
        // A -3 status returns before fetching is cleared and without calling back, so fetching
        // stays set and this run schedules no repost.
        if (statusCode == -3) return;
        fetching = false;
        if (!enabled || !running || !started) return;
        if (obj != null && TextUtils.equals(DeviceManager.getInstance().getControlledDeviceId(), deviceId)) {
            DeviceBean2 deviceData = DeviceManager.getInstance().findDevice(deviceId);
            if (deviceData != null) {
                boolean deviceIsRuning = DeviceUtils.getRobotApi().deviceIsRuning(deviceData,false);
                boolean equals = lastBytes != null && Arrays.equals(lastBytes, obj);
                // An identical map is skipped only while the device is running; when it is idle,
                // even an unchanged map is forwarded. A changed map is copied, so the baseline
                // does not share the caller's array.
                if(!(deviceIsRuning && equals)) {
                    if (!equals) {
                        // map is changed
                        logI("oldBytes = new byte[obj.length]");
                        lastBytes = new byte[obj.length];
                        System.arraycopy(obj, 0, lastBytes, 0, obj.length);
                    }
                    DeviceUtils.getRobotApi().receivedMapData(deviceData, obj, false);
                }
            }
        }
        // Success here only means bytes arrived, not that they were forwarded.
        callback.onResult(statusCode, statusMsg, obj != null);
    }

    private void onSweeperPathResult(ResultCallback<KeyValue> callback, int statusCode, String statusMsg, KeyValue obj) {
        fetching = false;
        callback.onResult(statusCode,statusMsg,obj);
    }

    private void fetchSweeperPath(ResultCallback<KeyValue> callback){
        if (fetching) return;
        // This local shadows the deviceId field and holds the currently controlled device instead.
        String deviceId = DeviceManager.getInstance().getControlledDeviceId();
        if (deviceId == null) {
            callback.onResult(-2,"deviceId == null",null);
            return;
        }

        fetching = true;

        DeviceControlFacade.getDeviceControlApi().getSweeperCurrentPath(deviceId,(a,b,c)->onSweeperPathResult(callback,a,b,c));
    }

    private void getMapData(String mapPath, ResultCallback<Boolean> callback){
        if (fetching) return;
        // Each precondition failure reports -2 immediately, so the loop still reposts and retries
        // 3 s later.
        String bucket = DeviceManager.getInstance().getDeviceName();
        if (bucket == null) {
            callback.onResult(-2,"bucket == null",false);
            return;
        }
        DeviceBean2 deviceData = DeviceManager.getInstance().getSelectedDevice();
        if (deviceData == null) {
            callback.onResult(-2,"deviceData == null",false);
            return;
        }
        if (!deviceData.isOnline()) {
            callback.onResult(-2,"!deviceData.getOnline()",false);
            return;
        }
        if (!ActivityTracker.getInstance().isForeground()) {
            callback.onResult(-2, "!ActivityMng.getInstance().isForeground()", false);
            return;
        }

        fetching = true;

        DeviceControlFacade.getDeviceControlApi().getSweeperByteData(bucket,mapPath,false,(a,b,c)->onSweeperDataResult(callback,a,b,c));
    }

    public void stop() {
        // reset runs first so polling halts before the end log is sent. started is cleared only
        // here.
        reset();

        if (started){

            UserBean u = UserSession.getInstance().getUser();

            LiviroboApiHelper.getLiviroboApi().addSpecialLog("LdsOssPatch End user:" + (u != null ? u.getUsername() : "null") + ", device:" + deviceId,OssPatchManager::onEndLogged);

            started = false;
        }
    }

    /**
     * Unlike stop, this sends no end log and leaves started unchanged. It clears the device, path
     * and listener, so a new enableForDevice is needed afterwards.
     */
    public void release() {
        deviceId = null;
        enabled = false;
        reset();
        ActivityTracker.getInstance().removeListener(listener);
        mapPath = null;
    }

    public void startPolling() {

        if (running) return;

        // The handler is created lazily and kept afterwards. The first poll runs synchronously on
        // the calling thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        running = true;
        getMapPathTask.run();
    }
}
