package app.api;

/**
 * api日志类
 */
public final class ApiLogger {

    // ---------------------------------- 日志方法 ----------------------------------

    /**
     * 输出 info 日志
     *
     * @param logger 代理
     * @param args   输出内容
     */
    public static void logInfo(Logger2 logger, Object... args) {
        // Returning early skips building the string when logging is disabled.
        if (!app.log.Logger2.isEnabled()) return;
        StringBuilder sBuilder = new StringBuilder();
        // Each argument is prefixed with its index and followed by ", ", e.g. ("a", 5) gives "0:a,
        // 1:5, ". A null element prints as "null".
        for (int i = 0, j = args.length; i < j; i++) {
            sBuilder.append(i);
            sBuilder.append(":");
            sBuilder.append(args[i]);
            sBuilder.append(", ");
        }
        logger.logI(sBuilder.toString());
    }

    /**
     * 输出 debug 日志
     *
     * @param logger   代理
     * @param logInfos 输入内容
     */
    public static void logDebug(Logger2 logger, Object... logInfos) {
        if (!app.log.Logger2.isEnabled()) return;
        app.log.Logger2.logInfoTagged(logger.getTag(), logInfos);
    }

    /**
     * 输出错误日志
     *
     * @param logger    代理
     * @param reference 整体输出方法名
     * @param code      错误码
     * @param message   错误信息
     */
    public static void logError(Logger2 logger, String reference, String code, String message) {
        if (!app.log.Logger2.isEnabled()) return;
        // Sends the pieces to logE unjoined; the logger decides how they are combined.
        logger.logE(reference, " onError, code:", code, ", error:", message);
    }

    /**
     * 输出错误回调的日志
     *
     * @param logger    日志对象
     * @param responder 响应体
     * @param code      错误码
     * @param error     错误信息
     */
    public static void logErrorResponse(Logger2 logger, LifeTask responder, String code, String error) {
        if (!app.log.Logger2.isEnabled()) return;
        // responder must be non-null, since its tag is read.
        logger.errLog(responder.getTag(), code, error);
    }

    /**
     * 输出警告日志
     *
     * @param logger  代理
     * @param message 警告内容
     */
    public static void logWarning(Logger2 logger, String message) {
        // Has no enabled check, so this logs even when logging is disabled.
        app.log.Logger2.logInfo(logger.getTag(), message);
    }

    /**
     * 打印log
     *
     * @param logger  代理
     * @param logInfos 输出log
     */
    public static void logVerbose(Logger2 logger, Object... logInfos) {
        if (!app.log.Logger2.isEnabled()) return;
        // Verbose output goes through the error-level tagged call.
        app.log.Logger2.logErrorTagged(logger.getTag(), logInfos);
    }

    /**
     * 打印log
     */
    public static void logMessage(Logger2 logger, String logText) {
        // Also unconditional; the chunked call handles long text.
        app.log.Logger2.logErrorChunked(logger.getTag(), logText);
    }

}
