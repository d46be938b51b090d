package app.router;

public final class RouterNames {

    public static String appendClassesSuffix(String key) {
        return key + "$Classes";
    }

    /**
     * For example, "home" gives "com.brivinor.router.home$Classes", and a null key gives
     * "null$Classes".
     */
    public static String getRouterClassName(String moduleKey) {
        return "com.brivinor.router." + appendClassesSuffix(moduleKey);
    }
}
