/*
 * Reads a GetServiceResponse from a parcel by walking tagged fields up to the object's end
 * position. Field 1 is an int and field 2 is a list of PageRecord; any other id is skipped.
 */
package app.client;

import android.os.Parcel;

import app.parcel2.ParcelReader;

import java.util.ArrayList;

public final class ResponseCreator implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList arraylist = null;
        // j is the parcel position where this object's fields end.
        int j = ParcelReader.beginObjectHeader(parcel);
        // If field 1 is absent, i stays 0; if field 2 is absent, the list stays null.
        int i = 0;
        do {
            if (parcel.dataPosition() < j) {
                int k = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(k)) {
                case 1:
                    i = ParcelReader.readInt(parcel, k);
                    break;

                case 2:
                    arraylist = ParcelReader.readTypedList(parcel, k, PageRecord.CREATOR);
                    break;

                default:
                    ParcelReader.skipUnknownField(parcel, k);
                    break;
                }
                continue;
            }
            // This runs once the position reaches j and checks that the read stopped exactly at
            // the object's end.
            ParcelReader.assertReadEnd(parcel, j);
            return new GetServiceResponse(i, arraylist);
        } while (true);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GetServiceResponse[i];
    }
}
