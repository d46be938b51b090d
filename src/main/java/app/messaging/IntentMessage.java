/*
 * Parcelable holder for a single Intent. It is written as a header-framed object in which the
 * Intent is field 1, and IntentMessageCreator reads that same layout back.
 */
package app.messaging;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;

public final class IntentMessage extends AbstractParcelable {

   public static final Parcelable.Creator<IntentMessage> CREATOR = new IntentMessageCreator();

   Intent intent;

   public IntentMessage(Intent intent) {
      this.intent = intent;
   }

   public Intent getIntent() { return this.intent; }

   @Override public void writeToParcel(Parcel dest, int flags) {
      // $start is handed back to finishObjectHeader once the fields are written, so these two
      // calls must surround every field write.
      int $start = ParcelWriter.writeObjectHeader(dest);
      ParcelWriter.writeParcelable(dest, 1, this.intent, flags, false);
      ParcelWriter.finishObjectHeader(dest, $start);
   }
}
