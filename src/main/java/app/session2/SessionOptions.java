/*
 * Options object for a Play services API whose fields are all fixed at false or null. Every
 * instance compares equal to every other instance and shares one constant hash code, so any two
 * SessionOptions are interchangeable as option keys.
 */
package app.session2;

import com.google.android.gms.common.internal.Objects;

public final class SessionOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {

    private final boolean enableLogs;
    private final boolean enableCache;
    private final String tokenName;
    private final boolean enableTrace;
    private final String hostName;
    private final String region;
    private final boolean enableMetrics;
    private final Long timeoutMillis;
    private final Long retryDelayMillis;

    /**
     * Each argument, including marker, is ignored; the fields always receive false or null, so
     * this constructor gives the same state as DEFAULT.
     */
    SessionOptions(
            boolean enableLogs,
            boolean enableCache,
            String tokenName,
            boolean enableTrace,
            String hostName,
            String region,
            boolean enableMetrics,
            Long timeoutMillis,
            Long retryDelayMillis,
            Object marker
    ) {
        this.enableLogs = false;
        this.enableCache = false;
        this.tokenName = null;
        this.enableTrace = false;
        this.hostName = null;
        this.region = null;
        this.enableMetrics = false;
        this.timeoutMillis = null;
        this.retryDelayMillis = null;
    }

    /**
     * Shared instance built with all-false and all-null arguments.
     */
    public static final SessionOptions DEFAULT = new SessionOptions(
            false,
            false,
            null,
            false,
            null,
            null,
            false,
            null,
            null,
            null
    );


    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SessionOptions)) {
            return false;
        }

        SessionOptions options = (SessionOptions) obj;
        // Every pair compared here is null with null, so the result is true for any SessionOptions
        // argument; only identity and the instanceof check affect the outcome.
        return Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null);

    }

    @Override
    public final int hashCode() {
        // Hashes a fixed list of constants, so every instance returns the same value, which agrees
        // with equals treating all instances as equal.
        return Objects.hashCode(
                false,
                false,
                null,
                false,
                false,
                null,
                null,
                null,
                null
        );
    }

}
