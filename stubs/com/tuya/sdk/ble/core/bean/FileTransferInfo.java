/*
 * Stand-in for the vendor IoT SDK's internal FileTransferInfo. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class FileTransferInfo {

    public FileTransferInfo() {
    }

    public boolean checkParamValid() {
        return false;
    }

    public int getFileId() {
        return 0;
    }

    public java.lang.Object getFileIdentifier() {
        return null;
    }

    public java.lang.Object getFileLength() {
        return null;
    }

    public java.lang.Object getFileVersion() {
        return null;
    }
}
