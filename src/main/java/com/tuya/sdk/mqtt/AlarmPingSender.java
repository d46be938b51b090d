/*
 * Schedules MQTT keep-alive pings with Android alarms that can wake the device. start() registers
 * the inherited alarmReceiver for a broadcast action unique to the client id. It then builds the
 * PendingIntent that fires that action and calls schedule() with the connection's keep-alive
 * value. schedule() turns a delay into an absolute wall-clock trigger time and relies on
 * pendingIntent, so start() must run before it.
 */
package com.tuya.sdk.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.mqtt.MqttService;

import java.util.Arrays;

import app.log.Logger2;

public class AlarmPingSender extends PingSenderBase {

    public AlarmPingSender(MqttService mqttService) {
        super(mqttService);
        Logger2.logMessage("Myqpqbppd AlarmPingSender constructor");
    }

    @Override
    public void schedule(long delayInMilliseconds) {
        super.schedule(delayInMilliseconds);
        // RTC_WAKEUP takes wall-clock time, so the delay is added to the current time: a delay of
        // 30000 at time T triggers at T + 30000.
        long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInMilliseconds;
        L.d("AlarmPingSender", "Schedule next alarm at " + nextAlarmInMilliseconds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without the alarm service no ping is scheduled and the method returns quietly.
        if(alarmManager == null){
            return ;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // lets the alarm fire while the device is idle (Doze)
                L.d("AlarmPingSender", "Alarm scheule using setExactAndAllowWhileIdle, next: " + delayInMilliseconds);
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
            } else {
                L.d("AlarmPingSender", "Alarm scheule using setExact, delay: " + delayInMilliseconds);
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
            }
        } catch (Exception e) {
            // a failed schedule is ignored
        }
    }

    @Override
    public void start() {
        Logger2.logMessage("Myqpqbppd AlarmPingSender start");
        try {
            // Appending the client id keeps alarms of different clients in the same app from
            // reaching each other's receiver.
            String action = "MqttService.pingSender."
                    + connection.getClient().getClientId();

            L.d("AlarmPingSender", "Register alarmreceiver to MqttService" + action);
            if (Build.VERSION.SDK_INT >= 33) {
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the
                // receiver.
                context.registerReceiver(alarmReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(alarmReceiver, new IntentFilter(action));
            }

            Intent intent = new Intent();
            intent.setAction(action);
            // Limiting the intent to this package makes the broadcast reach only this app's
            // receivers.
            intent.setPackage(context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // API 31 and later require an explicit mutability flag.
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // With the same request code and action, FLAG_UPDATE_CURRENT reuses one
                // PendingIntent, so each new alarm replaces the previous one instead of stacking.
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            schedule(connection.getKeepAlive());
            // started is set only after registration, intent creation and the first schedule
            // succeed; any exception leaves it unchanged.
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorObjects("0==>", Arrays.toString(e.getStackTrace()));
        }

    }
}
