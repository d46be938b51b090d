/*
 * A singleton that forwards overlay creation and charge and robot bitmap lookups to one of two
 * delegate helpers, chosen by robot type. It returns null when that delegate cannot be found.
 * Delegates are loaded by name from ModuleFactory on first use, or injected through the setters.
 * It also hands out one lazily created executor that runs map tasks one at a time.
 */
package com.brivinor.lib.livi.map.helper;

import android.graphics.Bitmap;

import app.codec.MapDrawProvider;
import app.map.overlay.OverlayHost;
import app.router2.Module;
import app.router2.ModuleFactory;

import com.brivinor.lib.livi.map.MapParams;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapHelperManager implements MapDrawProvider {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile MapHelperManager instance;
    private MapHelperManager a5MapHelper;
    private MapHelperManager a8MapHelper;

    private ThreadPoolExecutor mapExecutor;

    /**
     * Protected so module helpers can extend this class and be cast to it when loaded.
     */
    protected MapHelperManager() {

    }

    private MapHelperManager getHelperByType(int robotType) {
        // type 101 uses the A5 helper, every other type the A8 helper
        if (robotType == 101) {
            return getA5MapHelper();
        } else {
            return getA8MapHelper();
        }
    }

    public static MapHelperManager getInstance() {
        if (instance == null) {
            synchronized (MapHelperManager.class) {
                if (instance == null) {
                    instance = new MapHelperManager();
                }
            }
        }
        return instance;
    }

    public OverlayHost createMapDrawByType(int robotLibId, MapParams mapParams) {
        MapHelperManager mapHelper = getHelperByType(robotLibId);
        if (mapHelper == null) return null;
        return mapHelper.createMapDrawByType(robotLibId, mapParams);
    }

    public MapHelperManager getA5MapHelper() {
        if (a5MapHelper == null) {
            // The cast throws ClassCastException if the module returns any other type. A null
            // result stays null and is looked up again on the next call.
            a5MapHelper = (MapHelperManager) ModuleFactory.getInstance(Module.LIB_A5, "A5MapHelper");
        }
        return a5MapHelper;
    }

    public MapHelperManager getA8MapHelper() {
        if (a8MapHelper == null) {
            a8MapHelper = (MapHelperManager) ModuleFactory.getInstance(Module.LIB_A8, "A8MapHelper");
        }
        return a8MapHelper;

    }

    public Bitmap getChargeBitmapByType(int robotType) {
        MapHelperManager mapHelper = getHelperByType(robotType);
        if (mapHelper == null) return null;
        return mapHelper.getChargeBitmapByType(robotType);
    }

    public float getDistance(float px, float py, float ox, float oy) {
        return (float) Math.sqrt((px - ox) * (px - ox) + (py - oy) * (py - oy));
    }

    public ThreadPoolExecutor getMapExecutor() {
        if (mapExecutor == null) {
            // The pool has no core threads, at most one thread and an unbounded queue. Tasks
            // therefore queue and run in submission order on a single thread, which ends after 60
            // idle seconds and is recreated for the next task.
            mapExecutor = new ThreadPoolExecutor(0, 1,
                    60L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>());
        }
        return mapExecutor;
    }

    public Bitmap getRobotBitmapByType(int robotType) {
        MapHelperManager mapHelper = getHelperByType(robotType);
        if (mapHelper == null) return null;
        return mapHelper.getRobotBitmapByType(robotType);
    }

    public void setA5MapHelper(MapHelperManager a5MapHelper) {
        this.a5MapHelper = a5MapHelper;
    }

    public void setA8MapHelper(MapHelperManager a8MapHelper) {
        this.a8MapHelper = a8MapHelper;
    }
}
