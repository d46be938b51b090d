package gms.availability;

// Stand-in for Play services' ConnectionResult as the in-tree gms copy names it (the served class keeps
// its four-argument constructor package-private). Not Google's code: an error code with an optional
// resolution and message.

import android.app.PendingIntent;

public final class ConnectionState {
    public static final ConnectionState RESULT_SUCCESS = new ConnectionState(0);
    private final int versionCode;
    private final int errorCode;
    private final PendingIntent resolution;
    private final String message;

    public ConnectionState(int errorCode) {
        this(1, errorCode, null, null);
    }

    public ConnectionState(int errorCode, PendingIntent resolution) {
        this(1, errorCode, resolution, null);
    }

    public ConnectionState(int versionCode, int errorCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public boolean hasResolution() {
        return errorCode != 0 && resolution != null;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public String getErrorMessage() {
        return message;
    }
}
