/*
 * Stand-in for the vendor IoT SDK's internal DownloadType. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.manager;

public enum DownloadType {
    MAP(0), STREAM(1);

    public final int type;

    DownloadType(int type) {
        this.type = type;
    }
}
