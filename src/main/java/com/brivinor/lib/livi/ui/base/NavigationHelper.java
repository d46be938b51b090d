/*
 * Static navigation helpers that turn a Module and class name into a Class via ClassRouter and
 * start it through the navigator's Class-based toActivity overloads. Resolution returns false when
 * ClassRouter finds nothing or the class is not an Activity, logging just the second case. The
 * toActivity and toActivityForResult overloads are aliases that choose the bundle and request-code
 * variants. The no-bundle variants call the navigator's Module-based toActivity with a null
 * bundle, which in BaseActivity leads back here.
 */
package com.brivinor.lib.livi.ui.base;

import android.app.Activity;
import android.os.Bundle;

import app.bean.Result2;
import app.log.Logger2;
import app.router2.ClassRouter;
import app.router2.Module;

/**
 * 导航助手
 */
public final class NavigationHelper {

    /**
     * Returns true when the result failed, after toasting its message with toastl; on success
     * returns false and shows nothing.
     */
    public static boolean checkVerifyTips(ActivityNavigable activityNavigable, Result2 result) {
        if (!result.isSuccess()) {
            activityNavigable.toastl(result.getMessage());
        }
        return !result.isSuccess();
    }

    public static ActivityNavigable getBaseThis(ActivityNavigable activityNavigable) {
        return activityNavigable;
    }

    public static boolean navigateTo(ActivityNavigable navigator, Module module, String className) {
        // Goes back through the navigator's Module-based overload with a null bundle, so class
        // resolution happens there.
        return navigator.toActivity(module, className, null);
    }

    public static boolean navigateToForResult(
            ActivityNavigable navigator, int requestCode, Module module, String className, Bundle bundle) {
        Class clazz = ClassRouter.getInstance().findClass(module, className);
        // A class that ClassRouter cannot find fails the call quietly, with no log entry.
        if (clazz == null) {
            return false;
        }
        // isAssignableFrom accepts Activity and any subclass; every other class is logged and
        // rejected.
        if (!Activity.class.isAssignableFrom(clazz)) {
            Logger2.logErrorMessage(clazz + " 不是 Activity");
            return false;
        }
        return navigator.toActivity(requestCode, clazz, bundle);
    }

    public static boolean navigateToForResultNoBundle(ActivityNavigable navigator, int requestCode, Module module, String className) {
        return navigator.toActivity(requestCode, module, className, null);
    }

    public static boolean navigateToWithBundle(ActivityNavigable navigator, Module module, String className, Bundle bundle) {
        Class clazz = ClassRouter.getInstance().findClass(module, className);
        if (clazz == null) {
            return false;
        }
        if (android.app.Activity.class.isAssignableFrom(clazz)) {
            return navigator.toActivity(clazz, bundle);
        } else {
            Logger2.logErrorMessage(clazz + " 不是 Activity");
            return false;
        }
    }

    public static boolean toActivity(ActivityNavigable navigator, Module module, String className) {
        return navigateTo(navigator, module, className);
    }

    public static boolean toActivity(ActivityNavigable navigator, Module module, String className, Bundle bundle) {
        return navigateToWithBundle(navigator, module, className, bundle);
    }

    public static boolean toActivity(ActivityNavigable navigator, int requestCode, Module module, String className) {
        return navigateToForResultNoBundle(navigator, requestCode, module, className);
    }

    public static boolean toActivity(ActivityNavigable navigator, int requestCode, Module module, String className, Bundle bundle) {
        return navigateToForResult(navigator, requestCode, module, className, bundle);
    }

    public static boolean toActivityForResult(ActivityNavigable navigator, int requestCode, Module module, String className) {
        return navigateToForResultNoBundle(navigator, requestCode, module, className);
    }

    public static boolean toActivityForResult(ActivityNavigable navigator, int requestCode, Module module, String className, Bundle bundle) {
        return navigateToForResult(navigator, requestCode, module, className, bundle);
    }
}
