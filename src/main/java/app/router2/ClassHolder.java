/*
 * Process-wide lazy singleton holding one Class reference that any caller can set and read.
 * getInstance uses double-checked locking on a volatile field, so only one instance is created.
 */
package app.router2;

public class ClassHolder {

    private static volatile ClassHolder instance;
    private Class cachedClass;

    private ClassHolder() {

    }

    public static ClassHolder getInstance() {
        if (instance == null) {
            synchronized (ClassHolder.class) {
                if (instance == null) {
                    instance = new ClassHolder();
                }
            }
        }
        return instance;
    }

    public Class getCachedClass() {
        return cachedClass;
    }

    public void setCachedClass(Class cachedClass) {
        this.cachedClass = cachedClass;
    }
}
