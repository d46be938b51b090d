/*
 * init installs a launcher on LauncherStores that forwards the context and path parameter to
 * openDeviceShareInfo. It then caches a device-module class through DeviceRouteRegistrar.
 */
package com.brivinor.yuismart;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brivinor.lib.livi.ui.base.ActivityNavigable;

import app.device2.DeviceBean2;
import app.ui2.IntentBuilder;
import plugin.registry.LauncherStores;
import app.router2.Module;
import app.session3.DeviceManager;

/**
 * Registers the handler that opens the share info screen of the selected device.
 */
public class DeepLinkInitializer {

    static void init(Application application) {
        LauncherStores.get().setLauncher((context, pathParam) -> {
            openDeviceShareInfo(context, pathParam);
        });

        DeviceRouteRegistrar.registerRoutes(application);
    }

    private static void openDeviceShareInfo(Context context, String devId) {
        DeviceBean2 selectedDevice = DeviceManager.getInstance().getSelectedDevice();
        // The screen opens only when the path parameter equals the id of the selected device; with
        // no selected device, or a different id, nothing happens. The context must implement
        // ActivityNavigable, or the cast fails. "DeviceShareInfo" matches the constant name in
        // ACCOUNT$Classes.
        if (selectedDevice != null && TextUtils.equals(selectedDevice.getDevId(), devId)) {
            ((ActivityNavigable) context).toActivity(Module.ACCOUNT, "DeviceShareInfo",
                    IntentBuilder.newBuilder().putParcelableValue(selectedDevice).getBundle());
        }
    }
}
