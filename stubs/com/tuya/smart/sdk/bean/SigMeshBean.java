/*
 * Stand-in for the vendor IoT SDK's SIG mesh bean (SigMeshBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
