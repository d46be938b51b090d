/*
 * Logging contract: info and error lines, typed error records, and a tag.
 */
package app.api;

public interface Logger2 {
    void logI(Object... args);

    void logI(String msg);


    void logE(Object... strings);

    void errLog(String errType, String errTime, String errMsg);

    String getTag();
}
