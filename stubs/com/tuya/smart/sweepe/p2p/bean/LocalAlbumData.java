/*
 * Stand-in for the vendor IoT SDK's internal LocalAlbumData. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.bean;

import java.util.List;

public class LocalAlbumData {
    public int count;
    public List<Item> items;

    public static class Item {
        public String filename;
    }
}
