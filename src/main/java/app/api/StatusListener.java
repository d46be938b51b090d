package app.api;

/**
 * 状态回调接口
 *
 */
public interface StatusListener {
    /**
     * status 发生改变
     *
     * @param status status code
     */
    void onStatusChanged(int status);
}
