package auth.signin.internal;

import api.ApiClient;
import auth.AuthApis;

abstract class BaseSignInApiCall extends com.google.android.gms.common.api.internal.if__2 {

    public BaseSignInApiCall(ApiClient client) {
        // Every sign-in call is bound to AuthApis.signInApi.
        super(AuthApis.signInApi, client);
    }
}
