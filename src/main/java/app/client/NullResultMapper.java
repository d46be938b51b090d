/*
 * Result mapper that ignores its result and always yields null.
 */
package app.client;

import app.api2.Result2;

final class NullResultMapper<R extends Result2> implements ResultUtils.ResultMapper<R, Void> {

    @Override
    public final Void map(R result) {
        return null;
    }
}
