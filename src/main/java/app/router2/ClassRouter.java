/*
 * Resolves a module and key to a loaded Class in two cached steps. lookupClassName fills a
 * per-module key-to-class-name table once, by reflecting over the module's router enum named by
 * RouterNames. findClass then loads that class name with Class.forName and keeps the result in a
 * per-module LruCache of ten entries. Missing tables, keys or classes are logged and give null.
 */
package app.router2;

import android.util.LruCache;

import app.log.Logger2;
import app.router.RouterNames;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ClassRouter {

    private Map<Module, Map<String, String>> classNameMaps = new HashMap<>();

    private Map<Module, LruCache<String, Class>> classCaches = new HashMap<>();

    private static volatile ClassRouter instance;

    private ClassRouter() {

    }

    private String lookupClassName(Module module, final String key) {
        Map<String, String> classNameMap = classNameMaps.get(module);
        // The table is stored before loading. A module whose router class fails to load therefore
        // keeps an empty map, and every later lookup logs and returns null without retrying.
        if (classNameMap == null) {
            classNameMap = new HashMap<>();
            classNameMaps.put(module, classNameMap);
            //这要按module反射
            loadModuleTable(classNameMap, module);
        }
        if (classNameMap.size() == 0) {
            Logger2.logErrorMessage("未找到 " + RouterNames.getRouterClassName(module.name()));
            return null;
        }
        String result = classNameMap.get(key);
        if (result == null) {
            Logger2.logErrorMessage(module.name() + " 中未找到 " + key);
        }
        return result;
    }

    /**
     * The router class must be an enum: values() lists its constants, name() gives each key, and
     * getClassName() gives each target class name. If reflection fails midway, entries read before
     * the failure stay in the map.
     */
    private void loadModuleTable(Map<String, String> map, Module module) {
        String routerClassName = RouterNames.getRouterClassName(module.name());
        try {
            Logger2.logMessage("Class.forName(" + routerClassName + ")");
            Class<?> routerClass = Class.forName(routerClassName);
            Method valuesMethod = routerClass.getMethod("values");
            Object result = valuesMethod.invoke(null);
            Object[] classMapEnums = (Object[]) result;
            for (Object element : classMapEnums) {
                Method getClassNameMethod = routerClass.getMethod("name");
                String key = (String) getClassNameMethod.invoke(element);
                Method classNameMethod = routerClass.getMethod("getClassName");
                String className = (String) classNameMethod.invoke(element);
                map.put(key, className);
            }
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static ClassRouter getInstance() {
        if (instance == null) {
            synchronized (ClassRouter.class) {
                if (instance == null) {
                    instance = new ClassRouter();
                }
            }
        }
        return instance;
    }

    public Class findClass(Module module, String key) {
        String className = lookupClassName(module, key);
        Logger2.logObjects("getClass ", className);
        Class result = null;
        if (className == null) return result;

        LruCache<String, Class> classCache = classCaches.get(module);
        if (classCache == null) {
            // Created empty, so the first request for a module always falls through to
            // Class.forName.
            classCache = new LruCache<>(10);
            classCaches.put(module, classCache);
        } else {
            result = classCache.get(className);
        }

        if (result == null) {
            try {
                Logger2.logMessage("forName(" + className + ")");
                result = Class.forName(className);

                // Only successful loads are cached; a missing class is searched for again on each
                // call.
                classCache.put(className, result);
            } catch (ClassNotFoundException e) {
                Logger2.logErrorMessage("未找到 " + className);
                e.printStackTrace();
            }
        }
        return result;
    }
}
