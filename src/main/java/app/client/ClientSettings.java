/*
 * Holds a client's account, package and class names, session options and scopes, built either
 * directly or through Builder. The constructor fixes the base scopes and a precomputed union of
 * those with every per-API override. Per-key queries merge the base scopes with one override on
 * demand. Only the session id changes after construction.
 */
package app.client;

import android.accounts.Account;
import android.view.View;

import app.api.internal.ApiKey;
import app.session2.SessionOptions;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import androidx.collection.ArraySet;

public final class ClientSettings {

	private final Set<Scope> scopes;
	@Nullable
	private final Account account;
	private final int clientId;
	private final String packageName;
	private final String className;
	private final SessionOptions authOptions;
	private final Set<Scope> allScopes;
	@Nullable
	private final View view;

	/**
	 * Maps API keys to extra scopes. A null map becomes an empty map, so lookups never see null.
	 */
	private final Map<ApiKey<?>, ScopeHolder> scopeOverrides;
	/**
	 * This stays null until setSessionId is called.
	 */
	private Integer sessionId;

	public static final class Builder {

		@Nullable
		private ArraySet<Scope> scopes;
		private Account account;
		private String packageName;
		private String className;
		private SessionOptions authOptions;

		public Builder() {
			authOptions = SessionOptions.DEFAULT;
		}

		public final Builder addScopes(Collection<Scope> scopes) {
			if (this.scopes == null)
				this.scopes = new ArraySet<>();
			this.scopes.addAll(scopes);
			return this;
		}

		public final Builder setAccount(@Nullable Account account) {
			this.account = account;
			return this;
		}

		public Builder setPackageName(String packageName) {
			this.packageName = packageName;
			return this;
		}

		public final Builder setClassName(String className) {
			this.className = className;
			return this;
		}

		public ClientSettings build() {
			// No overrides, client id 0, no view and a false flag. The options stay DEFAULT unless
			// a subclass path changes them.
			return new ClientSettings(account, scopes, null, 0, null, packageName, className, authOptions, false);
		}
	}

	public ClientSettings(
			@Nullable Account account, Set<Scope> scopes, Map<ApiKey<?>, ScopeHolder> scopeOverrides0, int clientId,
			@Nullable View view, String packageName, String className, @Nullable SessionOptions authOptions, boolean unusedFlag)
	{
		this.account = account;
		// unmodifiableSet wraps the given set rather than copying it. A null set becomes an empty
		// set.
		this.scopes = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
		if(scopeOverrides0 == null) {
			scopeOverrides0 = Collections.emptyMap();
		}
		scopeOverrides = scopeOverrides0;
		this.view = view;
		this.clientId = clientId;
		this.packageName = packageName;
		this.className = className;
		// A null options argument falls back to DEFAULT.
		this.authOptions = authOptions == null ? SessionOptions.DEFAULT : authOptions;
		HashSet hashset = new HashSet(this.scopes);
		ScopeHolder scopeholder;
		// The update clause runs after each next(), so every holder's scopes are added. For
		// example, base {a} with overrides {b} and {c} gives allScopes {a, b, c}.
		for (Iterator<ScopeHolder> iterator = scopeOverrides0.values().iterator(); iterator.hasNext(); hashset.addAll(scopeholder.scopes)) {
			scopeholder = iterator.next();
		}

		allScopes = Collections.unmodifiableSet(hashset);
	}

	public final SessionOptions getAuthOptions() {
		return authOptions;
	}

	public Set<Scope> getRequiredScopes() {
		return scopes;
	}

	public String getPackageName() {
		return packageName;
	}

	public final Integer getSessionId() {
		return sessionId;
	}

	@Deprecated
	public String getAccountName() {
		return account != null ? account.name : null;
	}

	public final String getClassName() {
		return className;
	}

	public Set<Scope> getScopesFor(ApiKey<?> apikey) {
		ScopeHolder scopeholder = scopeOverrides.get(apikey);
		// Without an override, or with an empty one, the shared base set itself is returned.
		if (scopeholder == null || scopeholder.scopes.isEmpty()) {
			return scopes;
		} else {
			// A new mutable union is built on each call. For example, base {a} with override {b}
			// returns {a, b}.
			HashSet hashset = new HashSet(scopes);
			hashset.addAll(scopeholder.scopes);
			return hashset;
		}
	}

	public Set<Scope> getAllScopes() {
		return allScopes;
	}

	public Account getAccount() {
		return account;
	}

	public Account getAccountOrDefault() {
		// A missing account is replaced by a new placeholder Account of type "com.google" on each
		// call.
		return account != null ? account : new Account("<<default account>>", "com.google");
	}

	public final void setSessionId(Integer sessionid) {
		sessionId = sessionid;
	}
}
