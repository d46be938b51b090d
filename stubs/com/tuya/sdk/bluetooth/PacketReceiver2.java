/*
 * Stand-in for the vendor IoT SDK's internal PacketReceiver2. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class PacketReceiver2 {

    public PacketReceiver2() {
    }

    public PacketReceiver2(com.tuya.sdk.bluetooth.P2SecurityDelegate p0) {
    }

    public PacketReceiver2(com.tuya.sdk.bluetooth.BleProtocol4Delegate p0) {
    }

    public com.tuya.sdk.ble.core.packet.bean.Ret parse(byte[] p0) {
        return null;
    }
}
