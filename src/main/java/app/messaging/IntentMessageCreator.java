/*
 * Reads the header-framed layout that IntentMessage writes. It loops over field headers until the
 * object's end position, keeps field 1 as the Intent, and wraps it in a new IntentMessage.
 */
package app.messaging;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel2.ParcelReader;

public final class IntentMessageCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel $in) {
      int $objectEnd = ParcelReader.beginObjectHeader($in);
      // Stays null if field 1 never appears, which yields an IntentMessage holding a null Intent.
      Intent intent = null;
      while ($in.dataPosition() < $objectEnd) {
         int mHeader = ParcelReader.readHeader($in);
         switch (ParcelReader.getFieldId(mHeader)) {
            case 1:
               intent = ParcelReader.readParcelable($in, mHeader, Intent.CREATOR);
               break;
            default:
               // Fields with any other id go to skipUnknownField, so the loop continues to the
               // next header.
               ParcelReader.skipUnknownField($in, mHeader);
               break;
         }
      }
      ParcelReader.assertReadEnd($in, $objectEnd);
      return new IntentMessage(intent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IntentMessage[size];
   }
}
