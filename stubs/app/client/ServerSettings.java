/*
 * Holds a root config and per-connection telemetry switches and writes them as one header-framed
 * object with field ids 1 to 6; only the config has a getter.
 */
package app.client;

// Stand-in for Play services' ConnectionTelemetryConfiguration under the name ConnectionResponse
// carries. Not Google's code: the root config (MapView2) and the per-connection telemetry switches,
// in ServerSettingsCreator's field order 1 to 6.

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public final class ServerSettings extends AbstractParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ServerSettings> CREATOR = new ServerSettingsCreator();

    private final MapView2 mapCenter;
    private final boolean invocation;
    private final boolean timing;
    private final int[] allowList;
    private final int maxInvocations;
    private final int[] denyList;

    public ServerSettings(MapView2 mapCenter, boolean invocation, boolean timing, int[] allowList, int maxInvocations, int[] denyList) {
        this.mapCenter = mapCenter;
        this.invocation = invocation;
        this.timing = timing;
        this.allowList = allowList;
        this.maxInvocations = maxInvocations;
        this.denyList = denyList;
    }

    public MapView2 getMapCenter() {
        return mapCenter;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, mapCenter, flags, false);
        ParcelWriter.writeBoolean(parcel, 2, invocation);
        ParcelWriter.writeBoolean(parcel, 3, timing);
        ParcelWriter.writeIntArray(parcel, 4, allowList, false);
        ParcelWriter.writeInt(parcel, 5, maxInvocations);
        ParcelWriter.writeIntArray(parcel, 6, denyList, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
