package com.brivinor.yuismart;

import android.app.Application;

import app.router2.ClassHolder;
import app.router2.ClassRouter;
import app.router2.Module;

/**
 * Caches the class of the Yui model selection screen from the device module.
 */
public class DeviceRouteRegistrar {

    /**
     * The application argument is unused. The lookup runs once, when DeepLinkInitializer.init
     * calls this.
     */
    static void registerRoutes(Application application) {
        ClassHolder.getInstance().setCachedClass(
                ClassRouter.getInstance().findClass(Module.DEVICE, "YuiSelectModelActivity"));
    }
}
