/*
 * Rebuilds a ConnectionState from a parcel in the tagged-field object format. The object header
 * gives the end position, and fields are decoded by id until the read position reaches that end.
 */
package gms.availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.beginObjectHeader(parcel);
      int versionCode = 0;
      PendingIntent resolution = null;
      String message = null;
      int errorCode = 0;

      // Field ids map to 1 version code, 2 error code, 3 resolution PendingIntent and 4 message.
      // Unknown ids are skipped, so extra fields do not break the read, and absent fields keep the
      // defaults 0 or null.
      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     ParcelReader.skipUnknownField(parcel, header);
                  } else {
                     message = ParcelReader.readString(parcel, header);
                  }
               } else {
                  resolution = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
               }
            } else {
               errorCode = ParcelReader.readInt(parcel, header);
            }
         } else {
            versionCode = ParcelReader.readInt(parcel, header);
         }
      }

      // Checks that reading stopped exactly at the object's end before the result is built.
      ParcelReader.assertReadEnd(parcel, end);
      return new ConnectionState(versionCode, errorCode, resolution, message);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ConnectionState[size];
   }
}
