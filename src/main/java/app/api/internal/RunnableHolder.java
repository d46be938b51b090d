/*
 * Holds one public, mutable Runnable reference, null until assigned.
 */
package app.api.internal;

public final class RunnableHolder {
    public Runnable runnable;
}
