/*
 * Play services API client contract that adds a readiness callback and a setter taking the sign-in
 * library's zad type.
 */
package app.session2;

import com.google.android.gms.signin.internal.zad;

public interface SessionListener extends com.google.android.gms.common.api.Api.Client {

    void onSessionReady();

    void setListener(zad state);

}
