/*
 * Gives placeholder behaviour for API calls that have no implementation: each helper logs a
 * message, reports a failure, or both, instead of doing real work.
 */
package app.api;

import app.bean.Result2;
import app.callback.ResultCallback;
import app.log.Logger2;

/**
 * 未实现的 Api 占位符
 */
public class UnimplementedApi {

    /**
     * 标记方法未实现
     */
    static LifeTask notImplemented() {
        Logger2.logMessage("暂未实现" + " 主线程实现方法，调用api时可以使用 Api.get() 只需在Impl实现，如果要用Api.get(ILifePage)，请检查 ApiBuilder 是否实现");
        // Always null, so callers must not use the returned LifeTask.
        return null;
    }

    /**
     * 标记方法未实现（通过回调返回失败）
     */
    static LifeTask notImplementedWithCallback(ResultCallback callback) {
        Logger2.logMessage("暂未实现");
        // Reports failure with code -2 and no data; the callback must not be null, or this line
        // throws NullPointerException.
        callback.onResult(-2, "暂未实现", null);
        return null;
    }

    /**
     * 标记方法未实现（返回 Result）
     */
    static Result2 notImplementedResult() {
        return Result2.failure("暂未实现");
    }
}
