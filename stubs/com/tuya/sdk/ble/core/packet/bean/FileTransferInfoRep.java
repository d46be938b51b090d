/*
 * Stand-in for the vendor IoT SDK's internal FileTransferInfoRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class FileTransferInfoRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int fileId;
    public java.lang.String md5;
    public int packageMaxSize;
    public int saveFileLength;
    public int status;

    public FileTransferInfoRep() {
    }
}
