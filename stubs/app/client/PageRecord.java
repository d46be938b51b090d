/*
 * Holds one logged call's nine values and writes them as one header-framed object with field ids 1
 * to 9 in constructor order; CREATOR is a RecordCreator.
 */
package app.client;

// Stand-in for Play services' telemetry MethodInvocation under the name RecordCreator builds. Not
// Google's code: one logged call (ids, status codes, times, caller), written in RecordCreator's field
// order.

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public final class PageRecord extends AbstractParcelable {
    public static final Parcelable.Creator<PageRecord> CREATOR = new RecordCreator();

    private final int rowIndex;
    private final int recordType;
    private final int tag;
    private final long beginTime;
    private final long endTime;
    private final String title;
    private final String url;
    private final int pageId;
    private final int visible;

    public PageRecord(int rowIndex, int recordType, int tag, long beginTime, long endTime, String title, String url, int pageId, int visible) {
        this.rowIndex = rowIndex;
        this.recordType = recordType;
        this.tag = tag;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.title = title;
        this.url = url;
        this.pageId = pageId;
        this.visible = visible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, rowIndex);
        ParcelWriter.writeInt(parcel, 2, recordType);
        ParcelWriter.writeInt(parcel, 3, tag);
        ParcelWriter.writeLong(parcel, 4, beginTime);
        ParcelWriter.writeLong(parcel, 5, endTime);
        ParcelWriter.writeString(parcel, 6, title, false);
        ParcelWriter.writeString(parcel, 7, url, false);
        ParcelWriter.writeInt(parcel, 8, pageId);
        ParcelWriter.writeInt(parcel, 9, visible);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
