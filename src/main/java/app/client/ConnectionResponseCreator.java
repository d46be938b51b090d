/*
 * Rebuilds a ConnectionResponse from a Parcel by reading tagged fields up to the object's end
 * position, matching ids 1 to 4 to the fields ConnectionResponse.writeToParcel writes.
 */
package app.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;
import gms.availability.Feature;

public final class ConnectionResponseCreator implements Parcelable.Creator {

    @Override
    public final ConnectionResponse createFromParcel(final Parcel parcel) {
        final int objectHeader = ParcelReader.beginObjectHeader(parcel);
        Bundle bundle = null;
        Feature[] array = null;
        int int1 = 0;
        ServerSettings serverSettings = null;
        // Fields may arrive in any order, and each header's id picks the field. An absent field
        // keeps its default: for example, a parcel holding only field 3 with value 7 yields
        // version 7 and a null bundle, null services and null settings.
        while (parcel.dataPosition() < objectHeader) {
            final int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    bundle = ParcelReader.readBundle(parcel, header);
                    continue;
                }
                case 2: {
                    array = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR);
                    continue;
                }
                case 3: {
                    int1 = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 4: {
                    serverSettings = ParcelReader.readParcelable(parcel, header, ServerSettings.CREATOR);
                    continue;
                }
                default: {
                    // Unknown ids are skipped rather than rejected, so a parcel with extra fields
                    // still decodes.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.assertReadEnd(parcel, objectHeader);
        return new ConnectionResponse(bundle, array, int1, serverSettings);
    }

    @Override
    public final ConnectionResponse[] newArray(final int n) {
        return new ConnectionResponse[n];
    }
}
