/*
 * Carries a bundle, a feature array, a connection version and server settings across a Parcel.
 * writeToParcel writes them as fields 1 to 4 inside one object header, and
 * ConnectionResponseCreator reads them back by the same field ids.
 */
package app.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.AbstractParcelable;
import app.parcel2.ParcelWriter;
import gms.availability.Feature;

public final class ConnectionResponse extends AbstractParcelable {
    public static final Parcelable.Creator<ConnectionResponse> CREATOR = new ConnectionResponseCreator();
    Feature[] services;

    ServerSettings serverSettings;

    int connectionVersion;

    Bundle bundle;

    public ConnectionResponse(){

    }
    ConnectionResponse(Bundle bundle, Feature[] services, int connectionVersion, ServerSettings serverSettings){
        this.bundle = bundle;
        this.services = services;
        this.connectionVersion = connectionVersion;
        this.serverSettings = serverSettings;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The header is opened first and finished last, so the reader gets an end position that
        // bounds this object's fields.
        final int objectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeBundle(parcel, 1, this.bundle, false);
        ParcelWriter.writeTypedArray(parcel, 2, this.services, n, false);
        ParcelWriter.writeInt(parcel, 3, this.connectionVersion);
        ParcelWriter.writeParcelable(parcel, 4, this.serverSettings, n, false);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
