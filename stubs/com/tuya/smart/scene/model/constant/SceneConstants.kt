/*
 * Stand-in for the vendor IoT SDK's internal scene constants. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.scene.model.constant

/** Action executors that act on a single device. */
val deviceTypeActionArray = arrayOf("dpIssue", "irIssue", "irIssueVii")
