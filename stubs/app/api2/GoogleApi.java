package app.api2;

// Stand-in for Play services' GoogleApi under the name the in-tree copies import. Not Google's code:
// there is no Play services connection in this build, so a written call fails at once with
// API_NOT_CONNECTED (17); its looper is the one it was created on.

import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;

public class GoogleApi<O extends Api.ApiOptions> {
    private final Looper looper;

    public GoogleApi(Looper looper) {
        this.looper = looper;
    }

    public <A extends Api.AnyClient, T extends ApiMethodImpl<? extends Result2, A>> T doWrite(T call) {
        call.setFailedResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        return call;
    }

    public Looper getLooper() {
        return looper;
    }
}
