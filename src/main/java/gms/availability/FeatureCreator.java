/*
 * Reads a Feature back from a parcel by walking its tagged fields: 1 name, 2 legacy int, 3 long
 * version. Any other id is skipped, and the read must end exactly at the object's end.
 */
package gms.availability;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.beginObjectHeader(parcel);
      // version starts at -1 so that, when field 3 is absent, Feature.getVersion falls back to the
      // legacy int read from field 2.
      long version = -1L;
      String name = null;
      int legacyVersion = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  ParcelReader.skipUnknownField(parcel, header);
               } else {
                  version = ParcelReader.readLong(parcel, header);
               }
            } else {
               legacyVersion = ParcelReader.readInt(parcel, header);
            }
         } else {
            name = ParcelReader.readString(parcel, header);
         }
      }

      ParcelReader.assertReadEnd(parcel, end);
      return new Feature(name, legacyVersion, version);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Feature[size];
   }
}
