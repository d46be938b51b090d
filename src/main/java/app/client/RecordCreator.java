/*
 * Rebuilds a PageRecord from a parcel written as tagged fields. Each header carries a field id:
 * ids 1 to 9 fill the matching constructor arguments, and any other id is skipped, so extra fields
 * do not stop the read.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class RecordCreator implements Parcelable.Creator<PageRecord> {

    @Override
    public PageRecord createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object's data, which bounds the loop and
        // is checked again by assertReadEnd.
        int objectHeader = ParcelReader.beginObjectHeader(parcel);

        int rowIndex = 0;
        int recordType = 0;
        int tag = 0;
        long beginTime = 0;
        long endTime = 0;
        String title = null;
        String url = null;
        int pageId = 0;
        // Fields absent from the parcel keep these defaults. For example, a parcel holding only
        // ids 1 and 6 yields visible -1, url null and every other number 0.
        int visible = -1;

        while (parcel.dataPosition() < objectHeader) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    rowIndex = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    recordType = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    tag = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    beginTime = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    title = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    url = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    pageId = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    visible = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        ParcelReader.assertReadEnd(parcel, objectHeader);
        return new PageRecord(rowIndex, recordType, tag, beginTime, endTime, title, url, pageId,
                visible);
    }

    @Override
    public PageRecord[] newArray(int size) {
        return new PageRecord[size];
    }

}
