/*
 * Static logging helpers for LifeLogger objects. Each writing helper first asks the logger's
 * showLifeLog and does nothing when it returns false. Otherwise the message goes either back
 * through the logger's own lifeLog or straight to Logger2. The lifeLog and showLifeLog overloads
 * only forward to these helpers, and the method-name variants take the name from the current stack
 * trace.
 */
package com.brivinor.lib.base.life;

import app.log.Logger2;

public final class LifeLogUtil {

    public static boolean isLifeLogEnabled(LifeLogger lifeLogger) {
        return false;
    }

    public static void logMessage(LifeLogger lifeLogger, String msg) {
        if (lifeLogger.showLifeLog()) {
            // Passes the logger as its own log object; BaseFragment routes that into logDetail,
            // which prints the object's toString followed by the message.
            lifeLogger.lifeLog(lifeLogger, msg);
        }

    }

    public static void logDetail(LifeLogger lifeLogger,Object gotLogObj, String msg) {
        if (lifeLogger.showLifeLog()) {
            Logger2.logInfo("life==>------>",gotLogObj.toString() +" "+ msg);
        }

    }


    public static void logLifeMethod(LifeLogger lifeLogger) {
        if (lifeLogger.showLifeLog()) {
            // Reads the method name at fixed index four of the stack trace, so the logged name
            // depends on how many calls sit between the lifecycle method and here; calling through
            // the lifeLog(LifeLogger) overload adds one frame.
            lifeLogger.lifeLog(lifeLogger,Thread.currentThread().getStackTrace()[4].getMethodName());
        }

    }

    public static void logLifeMethodOf(LifeLogger lifeLogger, Object gotLogObj) {
        if (lifeLogger.showLifeLog()) {
            lifeLogger.lifeLog(gotLogObj,Thread.currentThread().getStackTrace()[4].getMethodName());
        }

    }

    public static void lifeLog(LifeLogger lifeLogger) {
        logLifeMethod(lifeLogger);
    }

    public static void lifeLog(LifeLogger lifeLogger, Object gotLogObj) {
        logLifeMethodOf(lifeLogger, gotLogObj);
    }

    public static void lifeLog(LifeLogger lifeLogger, String msg) {
        logMessage(lifeLogger, msg);
    }

    public static void lifeLog(LifeLogger lifeLogger, Object gotLogObj, String msg) {
        logDetail(lifeLogger, gotLogObj, msg);
    }

    public static boolean showLifeLog(LifeLogger lifeLogger) {
        return isLifeLogEnabled(lifeLogger);
    }
}
