/*
 * Encodes and decodes GetServiceRequest as a tagged Parcel object. writeRequest writes fields 1 to
 * 8 and 10 to 15 between an opened and a finished object header. createFromParcel reads headers up
 * to the object's end and assigns each value by field id. It then passes all fourteen values to
 * the GetServiceRequest constructor. Both sides must keep the same id for each field.
 */
package app.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;
import app.parcel2.ParcelWriter;

import com.google.android.gms.common.api.Scope;

import gms.availability.Feature;

public final class GetServiceRequestCreator implements Parcelable.Creator {
    /**
     * The caller supplies the request and the target parcel; n is forwarded to each typed-array
     * and parcelable write.
     */
    static void writeRequest(final GetServiceRequest getServiceRequest, final Parcel parcel, final int n) {
        final int objectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, getServiceRequest.version);
        ParcelWriter.writeInt(parcel, 2, getServiceRequest.flags);
        ParcelWriter.writeInt(parcel, 3, getServiceRequest.sessionId);
        ParcelWriter.writeString(parcel, 4, getServiceRequest.packageName, false);
        ParcelWriter.writeIBinder(parcel, 5, getServiceRequest.accountBinder, false);
        ParcelWriter.writeTypedArray(parcel, 6, getServiceRequest.scopes, n, false);
        ParcelWriter.writeBundle(parcel, 7, getServiceRequest.extras, false);
        ParcelWriter.writeParcelable(parcel, 8, getServiceRequest.account, n, false);
        // Id 9 is not written, and the reader's default case skips an id 9 if one arrives.
        ParcelWriter.writeTypedArray(parcel, 10, getServiceRequest.features, n, false);
        ParcelWriter.writeTypedArray(parcel, 11, getServiceRequest.clientFeatures, n, false);
        ParcelWriter.writeBoolean(parcel, 12, getServiceRequest.allowAnonymous);
        ParcelWriter.writeInt(parcel, 13, getServiceRequest.extraInt);
        ParcelWriter.writeBoolean(parcel, 14, getServiceRequest.isLocal);
        // The calling package comes from getCallingPackage() rather than from a field, and the
        // reader passes it as the last constructor argument.
        ParcelWriter.writeString(parcel, 15, getServiceRequest.getCallingPackage(), false);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }

    @Override
    public final GetServiceRequest createFromParcel(final Parcel parcel) {
        // Returns the position where this object's fields end; the loop below stops there.
        final int objectHeader = ParcelReader.beginObjectHeader(parcel);
        IBinder accountBinder = null;
        String callingPackage = null;
        Account account = null;
        boolean allowAnonymous = false;
        Feature[] clientFeatures;
        String packageName;
        int version;
        int flags;
        int sessionId;
        Bundle extras;
        Feature[] features;

        int extraInt;
        boolean isLocal;
        Scope[] scope;
        // These defaults are what the built request holds for any field the parcel omits: an empty
        // extras bundle, empty scope and feature arrays, zeros and false.
        packageName = null;
        version = 0;
        flags = 0;
        sessionId = 0;
        extras = new Bundle();
        scope = GetServiceRequest.EMPTY_SCOPES;
        features = GetServiceRequest.EMPTY_FEATURES;
        // Both feature variables start as the same empty array. A read assigns a new array to one
        // variable and leaves the other untouched.
        clientFeatures = features;
        extraInt = 0;
        isLocal = false;



        // Example: a parcel holding only fields 1 and 4 gives the read version and package name.
        // Flags, sessionId and extraInt stay 0, extras is a new empty Bundle, and accountBinder,
        // account and callingPackage stay null.
        while (parcel.dataPosition() < objectHeader) {
            final int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    version = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    flags = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 3: {
                    sessionId = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 4: {
                    packageName = ParcelReader.readString(parcel, header);
                    continue;
                }
                case 5: {
                    accountBinder = ParcelReader.readIBinder(parcel, header);
                    continue;
                }
                case 6: {
                    scope = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
                    continue;
                }
                case 7: {
                    extras = ParcelReader.readBundle(parcel, header);
                    continue;
                }
                case 8: {
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    continue;
                }
                case 10: {
                    features = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR);
                    continue;
                }
                case 11: {
                    clientFeatures = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR);
                    continue;
                }
                case 12: {
                    allowAnonymous = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 13: {
                    extraInt = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 14: {
                    isLocal = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 15: {
                    callingPackage = ParcelReader.readString(parcel, header);
                    continue;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.assertReadEnd(parcel, objectHeader);

        // The argument order must match the constructor's parameters; swapping two int or two
        // Feature[] arguments would still compile but assign the wrong fields.
        return new GetServiceRequest(version, flags, sessionId, packageName, accountBinder, scope, extras, account, features, clientFeatures, allowAnonymous, extraInt, isLocal, callingPackage);
    }

    @Override
    public final GetServiceRequest[] newArray(final int n) {
        return new GetServiceRequest[n];
    }
}
