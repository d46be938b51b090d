/*
 * Declares a generic callback that receives an int status, a message and a typed result.
 */
package app.callback;

public interface ResultCallback<T> {
    void onResult(int status, String message, T t);
}
