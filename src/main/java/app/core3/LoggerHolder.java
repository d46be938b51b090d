/*
 * Hands out a shared Logger2, which starts as a NoOpLogger built with a null Placeholder.
 */
package app.core3;

public final class LoggerHolder {
    
    private static final Logger2 DEFAULT = new NoOpLogger(null);
    private static volatile Logger2 instance = DEFAULT;
    
    public static Logger2 getInstance() {
        return instance;
    }
}
