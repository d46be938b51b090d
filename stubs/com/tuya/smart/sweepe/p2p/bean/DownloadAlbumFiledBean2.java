/*
 * Stand-in for the vendor IoT SDK's internal DownloadAlbumFiledBean2. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.bean;

import java.util.List;

public class DownloadAlbumFiledBean2 {
    public List<String> files;

    public DownloadAlbumFiledBean2(List<String> files) {
        this.files = files;
    }
}
