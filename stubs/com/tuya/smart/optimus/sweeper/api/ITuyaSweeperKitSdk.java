/*
 * Stand-in for the vendor IoT SDK's robot-vacuum kit (ITuyaSweeperKitSdk). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.optimus.sweeper.api;

public interface ITuyaSweeperKitSdk {
    ITuyaSweeperFileDownload newFileDownloadInstance(String devId);

    ITuyaSweeper getSweeperInstance();
}
