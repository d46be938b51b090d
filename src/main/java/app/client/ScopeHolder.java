/*
 * Holds one mutable scope set, which ClientSettings merges into the base scopes per API key.
 */
package app.client;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ScopeHolder {
    public Set<Scope> scopes;
}
