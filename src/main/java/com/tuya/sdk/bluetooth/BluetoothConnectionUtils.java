/*
 * Reports whether the system considers a Bluetooth device with a given MAC address connected.
 * getConnectionState reads hidden BluetoothDevice members by reflection and returns one of three
 * constants. isDeviceConnected falls back to the SDK connect manager's own status when reflection
 * reports unsupported.
 */
package com.tuya.sdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BluetoothConnectionUtils {

    public static final int STATE_CONNECTED = 1;
    public static final int STATE_NOT_CONNECTED = 0;
    public static final int STATE_UNSUPPORTED = -1;

    public static boolean isDeviceConnected(String bluetoothMacAddress) {
        int connectionState = getConnectionState(bluetoothMacAddress);
        if (connectionState == STATE_UNSUPPORTED) {
            // Only a connect-manager status of 2 counts as connected here.
            return DeviceManager.getInstance().getConnectManager().getConnectStatus(bluetoothMacAddress) == 2;
        } else {
            return connectionState == STATE_CONNECTED;
        }
    }

    @SuppressLint("PrivateApi")
    public static int getConnectionState(String bluetoothMacAddress) {
        // Below API 23, and on devices whose manufacturer string is OPPO, reflection is not
        // attempted at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return STATE_UNSUPPORTED;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            return STATE_UNSUPPORTED;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter reports not connected rather than unsupported, so isDeviceConnected
        // returns false without asking the connect manager.
        if (mBluetoothAdapter == null) {
            return STATE_NOT_CONNECTED;
        }
        // This call is outside any try block, so an exception for a malformed address reaches the
        // caller.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(bluetoothMacAddress);
        if (bluetoothDevice == null) {
            return STATE_NOT_CONNECTED;
        }
        Object service;
        try {
            // sService is static, hence the null receiver. If it is missing or null, the state is
            // reported as unsupported.
            Field mServiceField = BluetoothDevice.class.getDeclaredField("sService");
            mServiceField.setAccessible(true);
            service = mServiceField.get(null);
        } catch (Exception e) {
            return STATE_UNSUPPORTED;
        }
        if (service == null) {
            return STATE_UNSUPPORTED;
        }
        boolean isConnect;
        try {
            Method isConnect0Method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            isConnect0Method.setAccessible(true);
            isConnect = (boolean) isConnect0Method.invoke(bluetoothDevice);
            isConnect0Method.setAccessible(false);
        } catch (Exception e0) {
            // Fall back to the hidden service call when BluetoothDevice.isConnected is unavailable
            try {
                // This service call returns an int state, and any nonzero value is mapped to connected.
                Method getConnectionStateMethod = service.getClass().getDeclaredMethod("getConnectionState",
                        BluetoothDevice.class);
                getConnectionStateMethod.setAccessible(true);
                int isConnect1 = (int) getConnectionStateMethod.invoke(service, bluetoothDevice);
                getConnectionStateMethod.setAccessible(false);
                if (isConnect1 != 0) {
                    isConnect = true;
                } else {
                    isConnect = false;
                }
            } catch (Exception e1) {
                return STATE_UNSUPPORTED;
            }
        }
        return isConnect ? STATE_CONNECTED : STATE_NOT_CONNECTED;
    }
}
