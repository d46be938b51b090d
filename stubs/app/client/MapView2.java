package app.client;

// Stand-in for Play services' telemetry RootTelemetryConfiguration under the name ServerSettingsCreator
// reads. Not Google's code: the root telemetry switches (version, invocation and timing telemetry,
// batch period, batch size), parcelled with field ids 1 to 5.

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelReader;
import app.parcel2.ParcelWriter;

public final class MapView2 extends AbstractParcelable {
    public static final Parcelable.Creator<MapView2> CREATOR = new Parcelable.Creator<MapView2>() {
        @Override
        public MapView2 createFromParcel(Parcel parcel) {
            int end = ParcelReader.beginObjectHeader(parcel);
            int version = 0;
            boolean invocation = false;
            boolean timing = false;
            int batchPeriod = 0;
            int batchSize = 0;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1: version = ParcelReader.readInt(parcel, header); break;
                    case 2: invocation = ParcelReader.readBoolean(parcel, header); break;
                    case 3: timing = ParcelReader.readBoolean(parcel, header); break;
                    case 4: batchPeriod = ParcelReader.readInt(parcel, header); break;
                    case 5: batchSize = ParcelReader.readInt(parcel, header); break;
                    default: ParcelReader.skipUnknownField(parcel, header); break;
                }
            }
            ParcelReader.assertReadEnd(parcel, end);
            return new MapView2(version, invocation, timing, batchPeriod, batchSize);
        }

        @Override
        public MapView2[] newArray(int size) {
            return new MapView2[size];
        }
    };

    private final int version;
    private final boolean invocation;
    private final boolean timing;
    private final int batchPeriod;
    private final int batchSize;

    public MapView2(int version, boolean invocation, boolean timing, int batchPeriod, int batchSize) {
        this.version = version;
        this.invocation = invocation;
        this.timing = timing;
        this.batchPeriod = batchPeriod;
        this.batchSize = batchSize;
    }

    /**
     * Only the version has a getter in this stub. RootTelemetryConfiguration in Play services also
     * has public getters for both telemetry switches, the batch period and the batch size; here
     * those four fields are only written to and read from the parcel.
     */
    public int getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeBoolean(parcel, 2, invocation);
        ParcelWriter.writeBoolean(parcel, 3, timing);
        ParcelWriter.writeInt(parcel, 4, batchPeriod);
        ParcelWriter.writeInt(parcel, 5, batchSize);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
