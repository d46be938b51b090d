package app.client;

// Stand-in for Play services' telemetry TelemetryData under the name ResponseCreator builds. Not
// Google's code: a config version and the PageRecords logged under it.

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public final class GetServiceResponse extends AbstractParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GetServiceResponse> CREATOR = new ResponseCreator();

    private final int version;
    private final List<PageRecord> records;

    public GetServiceResponse(int version, List<PageRecord> records) {
        this.version = version;
        this.records = records;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeTypedList(parcel, 2, records, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
