/*
 * Stand-in for the vendor IoT SDK's internal TuyaExecutor. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void executeSingleThread(Runnable task) {
        single.execute(task);
    }

    public void submitCallerRunsPolicy(Runnable task) {
        single.execute(task);
    }
}
