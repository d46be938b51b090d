package app.router2;

import java.lang.reflect.Method;

// Creates objects of classes that ClassRouter finds by module and key, via reflection.
public final class ModuleFactory {

    /**
     * Calls the class's public no-argument constructor via newInstance. Any exception gives null,
     * and the cast to T is unchecked, so a wrong T fails at the caller.
     */
    public static <T> T createInstance(Module module, String className) {
        T result = null;
        try {
            Class classObj = ClassRouter.getInstance().findClass(module, className);
            if (classObj != null) {
                result = (T) classObj.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T getInstance(Module module, String className) {
        return invokeStaticMethod(module, className, "getInstance");
    }

    /**
     * className is passed to findClass as the router key. The method must be static and take no
     * arguments; it is invoked with a null target, and any failure, including a missing method,
     * returns null.
     */
    public static <T> T invokeStaticMethod(
            Module module, String className, String methodName) {
        T result = null;
        try {
            Class classObj = ClassRouter.getInstance().findClass(module, className);
            if (classObj != null) {
                Method method = classObj.getMethod(methodName);
                result = (T) method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
