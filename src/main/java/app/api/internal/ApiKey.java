/*
 * Identifies one use of an API by the combination of an Api, its options and an account name, so
 * it can serve as a map or set key. Instances come only from the create factory. Equality compares
 * the three fields pairwise, and the hash is computed from the same three fields.
 */
package app.api.internal;

import app.api2.Api;
import app.client.ToStringHelper;

public final class ApiKey<O extends Api.ApiOptions> {
    private final O options;
    private final String accountName;
    private final int hash;
    private final Api<O> api;

    private ApiKey(Api<O> api, O options, String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        // All three fields are final, so a hash computed once here stays consistent with equals
        // for the whole life of the key, and hashCode just returns it.
        this.hash = ToStringHelper.hashOf(this.api, this.options, this.accountName);
    }

    public static <O extends Api.ApiOptions> ApiKey<O> create(Api<O> api, O options, String str) {
        return new ApiKey<O>(api, options, str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey other = (ApiKey) obj;
        return ToStringHelper.areEqual(this.api, other.api) && ToStringHelper.areEqual(this.options, other.options) && ToStringHelper.areEqual(this.accountName, other.accountName);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    public final String getApiName() {
        return api.getName();
    }
}
