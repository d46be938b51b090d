/*
 * Replaces the connect logic of a qbqddpp connection, copying its service, server URI, client id,
 * persistence and client handle. connect() saves the options, clears stored messages on a clean
 * session and makes sure file persistence exists. It then returns because a connect is in
 * progress, reports success at once because the client is connected, or starts an asynchronous
 * connect on an existing or newly built MqttAsyncClient. The outcome reaches doAfterConnectSuccess
 * or doAfterConnectFail, which hold a wake lock while reporting through
 * service.callbackToActivity. The inherited connecting and disconnected flags decide which branch
 * a later connect call takes.
 */
package com.tuya.sdk.mqtt;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.tuya.smart.mqtt.Status;
import com.tuya.smart.mqtt.bean.ParcelableMqttMessage;
import com.tuya.smart.mqttclient.mqttv3.IMqttActionListener;
import com.tuya.smart.mqttclient.mqttv3.IMqttToken;
import com.tuya.smart.mqttclient.mqttv3.MqttAsyncClient;
import com.tuya.smart.mqttclient.mqttv3.MqttConnectOptions;
import com.tuya.smart.mqttclient.mqttv3.MqttMessage;
import com.tuya.smart.mqttclient.mqttv3.MqttPersistenceException;

import java.io.File;
import java.util.Iterator;

import app.log.Logger2;

public class MyMqttConnection extends qbqddpp {

    /**
     * Fields are taken from the given connection, so both objects refer to the same service,
     * persistence and handle.
     */
    public MyMqttConnection(qbqddpp connectionBase) {
        super(connectionBase.service,connectionBase.serverUri,connectionBase.clientId,connectionBase.persistence,connectionBase.clientHandle);
        Logger2.logMessage("Myqbqddpp MqttConnection constructor");
    }

    /**
     * Creates the partial wake lock once and reuses it; if no PowerManager is available, wakeLock
     * stays null and releaseWakeLock skips it.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)service.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }else {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            }
        }
        // The timeout is 60000 * 10 = 600000 ms, ten minutes, so the lock frees itself if
        // releaseWakeLock is never reached.
        wakeLock.acquire(60000*10);
    }

    /**
     * Deliver any queued messages we have stored
     */
    private void deliverBacklog() {

        // Stored messages are looked up by clientHandle, and each is sent as a separate
        // "messageArrived" callback with OK status, in iterator order.
        Iterator<MqttMessageStore.StoredMessage> backlog = service.messageStore.getAllArrivedMessages(clientHandle);
        while (backlog.hasNext()) {
            MqttMessageStore.StoredMessage msg = backlog.next();
            Bundle resultBundle = messageToBundle(msg.getMessageId(), msg.getTopic(), msg.getMessage());
            resultBundle.putString("MqttService.callbackAction",
                    "messageArrived");
            service.callbackToActivity(clientHandle, Status.OK, resultBundle);
        }
    }

    /**
     * handles any post connect hiccups.
     */
    private void doAfterConnectFail(Bundle resultBundle){
        // Clearing connecting and setting disconnected lets the next connect() call pass both
        // early returns and start a real connect.
        acquireWakeLock();
        disconnected = true;
        setConnectingState(false);
        service.callbackToActivity(clientHandle, Status.ERROR, resultBundle);
        releaseWakeLock();
    }
    /**
     * handles any post connect hiccups.
     */
    private void doAfterConnectSuccess(final Bundle resultBundle) {
        // The connect result is sent before the backlog, so the client sees the connect succeed
        // before any queued message; the flags change last, after both callbacks.
        acquireWakeLock();
        // Notify client of successful connect
        service.callbackToActivity(clientHandle, Status.OK, resultBundle);
        // Trigger the delivery of any backlogged messages
        deliverBacklog();
        setConnectingState(false);
        disconnected = false;
        releaseWakeLock();
    }
    /**
     * Handle exceptions during connect
     */
    private void handleException(Bundle bundle, Exception e) {
        // The error goes into the bundle the caller built, so the ERROR callback keeps its
        // activity token and invocation context.
        bundle.putString("MqttService.errorMessage",
                e.getLocalizedMessage());
        bundle.putSerializable("MqttService.exception", e);
        service.callbackToActivity(clientHandle, Status.ERROR, bundle);
    }

    /**
     * deliverBacklog uses these keys for each stored message; the message is wrapped in a
     * ParcelableMqttMessage so it can travel in the Bundle.
     */
    private Bundle messageToBundle(String messageId, String
            topic, MqttMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("MqttService.messageId", messageId);
        bundle.putString("MqttService.destinationName", topic);
        bundle.putParcelable("MqttService.PARCEL", new ParcelableMqttMessage(message));
        return bundle;
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Synchronized write of connecting; connect() reads the flag to reject a second connect while
     * one is running.
     */
    private synchronized void setConnectingState(boolean isConnecting) {
        this.connecting = isConnecting;
    }
    /**
     * Connect to the server specified when we were instantiated
     */
    @Override
    public void connect(MqttConnectOptions options, String invocationContext,
                        String activityToken) {
        connectOptions = options;
        this.activityToken = activityToken;
        // With null options the previous cleanSession value stays.
        if (options != null) {
            cleanSession = options.isCleanSession();
        }
        // A clean session drops the messages stored for this handle before connecting, so
        // deliverBacklog later finds none from the old session.
        if (connectOptions != null && connectOptions.isCleanSession()) {
            // assume we'll clear the stored messages at this point
            service.messageStore.clearArrivedMessages(clientHandle);
        }
        service.traceDebug("MqttConnection", "Connecting {" + serverUri + "} as {" + clientId + "}");
        // Every callback from this call carries the activity token, invocation context and the
        // "connect" action, letting the receiver match it to its request.
        final Bundle resultBundle = new Bundle();
        resultBundle.putString("MqttService.activityToken", activityToken);
        resultBundle.putString("MqttService.invocationContext", invocationContext);
        resultBundle.putString("MqttService.callbackAction", "connect");

        try {
            // A missing persistence is created in the app-private directory "MqttConnection"; if
            // none is returned, an ERROR with MqttPersistenceException is sent and no client is
            // built.
            if (persistence == null) {
                // ask Android where we can put files
                File extDir = service.getDir("MqttConnection", Context.MODE_PRIVATE);
                if (extDir == null) {
                    resultBundle.putString("MqttService.errorMessage",
                            "Error! No external and internal storage available");
                    resultBundle.putSerializable("MqttService.exception",
                            new MqttPersistenceException());
                    service.callbackToActivity(clientHandle, Status.ERROR, resultBundle);
                    return;
                }
                persistence = new FilePersistence(extDir.getAbsolutePath());
            }

            // The anonymous subclass replaces both base methods. On failure it writes the details
            // into callbackBundle, the same object as resultBundle, which doAfterConnectFail then
            // sends once; success goes to doAfterConnectSuccess.
            ConnectActionListener connectActionListener = new ConnectActionListener(resultBundle){
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    callbackBundle.putString("MqttService.errorMessage",
                            exception.getLocalizedMessage());
                    callbackBundle.putSerializable("MqttService.exception", exception);
                    service.traceError("MqttConnection", "connect fail, call connect to reconnect.reason:" + exception.getMessage());
                    doAfterConnectFail(resultBundle);
                }

                @Override
                public void onSuccess(IMqttToken token) {
                    doAfterConnectSuccess(resultBundle);
                    service.traceDebug("MqttConnection","connect success!");
                }
            };

            // With an existing client there are three cases: a connect in progress returns without
            // a callback, a connected client gets an immediate success, and a disconnected one
            // reconnects with the new options.
            if (myClient != null){
                if (connecting){
                    service.traceDebug("MqttConnection","myClient != null and the client is connecting. Connect return directly." );
                    service.traceDebug("MqttConnection","Connect return:isConnecting:" + connecting +"."
                            + "disconnected:"+ disconnected);
                    return;
                }
                if (!disconnected){
                    service.traceDebug("MqttConnection","myClient != null and the client is connected and notify!");
                    // This also delivers any backlog, since doAfterConnectSuccess calls
                    // deliverBacklog.
                    doAfterConnectSuccess(resultBundle);
                    return;
                }
                service.traceDebug("MqttConnection","myClient != null and the client is not connected");
                service.traceDebug("MqttConnection","Do Real connect!");
                // connecting is set before the async call, so a concurrent connect() returns at
                // the first check instead of starting a second attempt.
                setConnectingState(true);
                myClient.connect(connectOptions, invocationContext, connectActionListener);
            }else {
                // A new client gets an AlarmPingSender for keep-alive pings and reports arrivals
                // and connect completion back to this object.
                pingSender = new AlarmPingSender(service);
                myClient = new MqttAsyncClient(serverUri, clientId, persistence,
                        pingSender);
                myClient.setCallback(this);
                myClient.setConnectFinishCallback(this);
                service.traceDebug("MqttConnection","Do Real connect!");
                setConnectingState(true);
                myClient.connect(connectOptions, invocationContext, connectActionListener);
            }
        }
        catch (Exception e) {
            service.traceError("MqttConnection", "Exception occurred attempting to connect: " + e.getMessage());
            // Resetting connecting lets a later connect() retry; disconnected is left as it was.
            setConnectingState(false);
            handleException(resultBundle, e);
        }
    }

    /**
     * Base listener that forwards the outcome straight to callbackToActivity; connect() uses it
     * only through an anonymous subclass that overrides both methods.
     */
    private class ConnectActionListener implements IMqttActionListener {

        public final Bundle callbackBundle;

        public ConnectActionListener(Bundle bundle) {
            this.callbackBundle = bundle;
        }
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            service.callbackToActivity(clientHandle, Status.OK, this.callbackBundle);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            callbackBundle.putString("MqttService.errorMessage",
                    exception.getLocalizedMessage());
            callbackBundle.putSerializable("MqttService.exception", exception);
            service.callbackToActivity(clientHandle, Status.ERROR, this.callbackBundle);
        }
    }
}
