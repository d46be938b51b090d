/*
 * An immutable outcome of an operation: a success flag plus an optional message, with factories
 * for both cases.
 */
package app.bean;

public class Result2 {
    private final boolean succeeded;
    private final String message;

    /**
     * Every success() call returns this one instance, which can be reused because both fields are
     * final; its message is null.
     */
    private static final Result2 SUCCESS = new Result2(true, null);

    public Result2(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return succeeded;
    }

    public static Result2 failure(String message) {
        return new Result2(false, message);
    }

    public static Result2 success() {
        return SUCCESS;
    }
}
