/*
 * Stand-in for the vendor IoT SDK's scan type (ScanType). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE, SINGLE_QR, MESH, SIG_MESH, NORMAL, TY_BEACON
}
