package app.client;

// Stand-in for Play services' ResolveAccountResponse under the name SignInCoordinator reads. Not
// Google's code: the result of resolving the account and, on success, its accessor.

import gms.availability.ConnectionState;

public final class ResolveAccountResponse {
    private final ConnectionState connectionState;
    private final AccountAccessor accountAccessor;

    public ResolveAccountResponse(ConnectionState connectionState, AccountAccessor accountAccessor) {
        this.connectionState = connectionState;
        this.accountAccessor = accountAccessor;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public AccountAccessor getAccountAccessor() {
        return accountAccessor;
    }
}
