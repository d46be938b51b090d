/*
 * Rebuilds a MessengerWrapper from a parcel by reading the strong binder it carries, and allocates
 * MessengerWrapper arrays of the requested size.
 */
package app.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class BinderParcelableCreator implements Parcelable.Creator {
   @Override public final Object createFromParcel(Parcel p) {
      return new MessengerWrapper(p.readStrongBinder());
   }

   @Override public final Object[] newArray(int size) {
      return new MessengerWrapper[size];
   }
}
