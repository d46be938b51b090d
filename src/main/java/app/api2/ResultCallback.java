/*
 * Declares the callback that receives a finished operation's typed result.
 */
package app.api2;

public abstract interface ResultCallback<R extends Result2> {
  public abstract void onResult(R result);
}
