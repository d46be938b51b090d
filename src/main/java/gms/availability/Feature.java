/*
 * Describes a named feature with a version and writes it to a parcel as tagged fields: 1 name, 2
 * legacy int version and 3 long version, which FeatureCreator reads back. Equality and hashing use
 * the name and the resolved value from getVersion. So Feature("a", 5, -1) and Feature("a", 5L) are
 * equal and hash alike even though one carries the number only in its legacy field.
 */
package gms.availability;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ToStringHelper;
import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public class Feature extends AbstractParcelable {
   public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
   private final String name;
   @Deprecated
   private final int legacyVersion;
   private final long version;

   public Feature(String name, int legacyVersion, long version) {
      this.name = name;
      this.legacyVersion = legacyVersion;
      this.version = version;
   }

   public Feature(String name, long version) {
      this.name = name;
      this.version = version;
      // The two-argument form marks the legacy int as unset with -1.
      this.legacyVersion = -1;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isFeature = other instanceof Feature;
      boolean result = false;
      if (isFeature) {
         Feature feature = (Feature)other;
         // Names match when both are null or the strings are equal, and versions are compared
         // after resolution.
         if ((this.getName() != null && this.getName().equals(feature.getName()) || this.getName() == null && feature.getName() == null) && this.getVersion() == feature.getVersion()) {
            result = true;
         }

         return result;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return ToStringHelper.hash(new Object[]{this.getName(), this.getVersion()});
   }

   public long getVersion() {
      // The long version wins unless it is -1, the unset marker. For example, version -1 with
      // legacyVersion 7 gives 7, and version 9 gives 9 whatever the legacy value.
      long currentVersion = this.version;
      return currentVersion == -1L ? (long)this.legacyVersion : currentVersion;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public final String toString() {
      ToStringHelper.Builder builder = ToStringHelper.toStringHelper(this);
      builder.add("name", this.getName());
      builder.add("version", this.getVersion());
      return builder.toString();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.writeObjectHeader(parcel);
      ParcelWriter.writeString(parcel, 1, this.getName(), false);
      // Field 2 is the raw legacy int while field 3 is the resolved version, so after a round trip
      // the long field is set even when the instance was built only from the legacy value.
      ParcelWriter.writeInt(parcel, 2, this.legacyVersion);
      ParcelWriter.writeLong(parcel, 3, this.getVersion());
      ParcelWriter.finishObjectHeader(parcel, header);
   }
}
