/*
 * Checked exception whose public constructor passes the detail message through
 * Preconditions.checkNotEmpty first; a deprecated protected no-argument constructor also exists.
 */
package app.core4;

import app.core.Preconditions;

public class EmptyMessageException extends Exception {
    @Deprecated
    protected EmptyMessageException() {
    }

    public EmptyMessageException(String detailMessage) {
        super(Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty"));
    }
}
