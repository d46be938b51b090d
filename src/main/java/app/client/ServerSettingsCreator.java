/*
 * Rebuilds ServerSettings from a Parcel by reading tagged fields up to the object's end. Id 1 is a
 * MapView2, ids 2 and 3 are booleans, ids 4 and 6 are int arrays, id 5 is an int, and any other id
 * is skipped.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class ServerSettingsCreator implements Parcelable.Creator {
    @Override
    public final ServerSettings createFromParcel(final Parcel parcel) {
        final int objectHeader = ParcelReader.beginObjectHeader(parcel);
        // Missing fields keep these defaults: null arrays and map center, false booleans, and 0
        // for cacheness.
        boolean boolean1 = false;
        int[] clientIdsNeedingUpload = null;
        boolean boolean2 = false;
        int cacheness = 0;
        int[] features = null;
        MapView2 mapCenter = null;
        while (parcel.dataPosition() < objectHeader) {
            final int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    mapCenter = ParcelReader.readParcelable(parcel, header, MapView2.CREATOR);
                    continue;
                }
                case 2: {
                    boolean2 = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 3: {
                    boolean1 = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 4: {
                    clientIdsNeedingUpload = ParcelReader.readIntArray(parcel, header);
                    continue;
                }
                case 5: {
                    cacheness = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 6: {
                    features = ParcelReader.readIntArray(parcel, header);
                    continue;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.assertReadEnd(parcel, objectHeader);
        // Field 2's value is passed before field 3's, so the constructor's second parameter
        // receives id 2 and its third receives id 3. For example, field 2 true and field 3 false
        // gives (mapCenter, true, false, ...).
        return new ServerSettings(mapCenter, boolean2, boolean1, clientIdsNeedingUpload, cacheness, features);
    }

    @Override
    public final ServerSettings[] newArray(final int n) {
        return new ServerSettings[n];
    }
}
