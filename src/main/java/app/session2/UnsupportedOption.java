/*
 * Api options type whose equals and hashCode always throw NullPointerException when called.
 */
package app.session2;

public final class UnsupportedOption implements com.google.android.gms.common.api.Api.ApiOptions.Optional {

    @Override
    public final boolean equals(Object obj) {
        throw new NullPointerException();
    }

    @Override
    public final int hashCode() {
        throw new NullPointerException();
    }
}
