/*
 * Holds a Messenger built from a binder so it can send messages, be written to a parcel as that
 * binder, and be compared and hashed by that binder.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Wrapper around {@code android.os.Messenger} to make it parcelable.
 */
public final class MessengerWrapper implements Parcelable {
	public static final Parcelable.Creator<MessengerWrapper> CREATOR = new BinderParcelableCreator();
	Messenger messenger;

	public MessengerWrapper(IBinder target) {
		messenger = new Messenger(target);
	}

	@Override
	public int describeContents() {
		// Zero reports that the parcelled form holds no file descriptors.
		return 0;
	}

	public IBinder getBinder() {
		return messenger.getBinder();
	}

	@Override
	public boolean equals(Object otherObj) {
		if (otherObj == null) {
			return false;
		}

		try {
			// A non-wrapper argument throws ClassCastException here and yields false, so two
			// wrappers are equal exactly when their binders are equal.
			return getBinder().equals(((MessengerWrapper) otherObj).getBinder());
		} catch (ClassCastException e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getBinder().hashCode();
	}

	public void send(Message message) throws RemoteException {
		messenger.send(message);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the binder is written, so a reader of the parcel gets back just that binder.
		dest.writeStrongBinder(messenger.getBinder());
	}
}
