/*
 * Stand-in for the vendor IoT SDK's internal SweeperP2PBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.bean;

public class SweeperP2PBean {
    public String data;
    public int type;
}
