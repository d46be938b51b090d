/*
 * A parcelable request for a service, holding the caller's session, package, account, scopes,
 * extras and features. The constructor normalizes null inputs and picks how the account is
 * obtained based on the version. Writing to a parcel is handed to GetServiceRequestCreator.
 */
package app.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.AbstractParcelable;

import com.google.android.gms.common.api.Scope;

import gms.availability.Feature;

public class GetServiceRequest extends AbstractParcelable{

    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();
    /**
     * These shared zero-length arrays stand in for null scope and feature arrays, so the fields
     * are never null.
     */
    static final Scope EMPTY_SCOPES[] = new Scope[0];
    static final Feature EMPTY_FEATURES[] = new Feature[0];
    int sessionId;
    String packageName;
    Account account;
    IBinder accountBinder;
    Scope scopes[];
    Bundle extras;
    Feature features[];
    Feature clientFeatures[];
    boolean allowAnonymous;
    int extraInt;
    boolean isLocal;
    private String callingPackage;

    final int version;
    final int flags;

    GetServiceRequest(int version, int flags, int sessionId, String packageName, IBinder accountBinder, Scope scopes[], Bundle extras, Account account, Feature[] features, Feature[] clientFeatures, boolean allowAnonymous, int extraInt, boolean isLocal, String callingPackage) {
        if(scopes == null) {
            scopes = EMPTY_SCOPES;
        }
        if(extras == null) {
            // Null extras get a fresh empty Bundle, not a shared one.
            extras = new Bundle();
        }
        if(features == null) {
            features = EMPTY_FEATURES;
        }
        if(clientFeatures == null) {
            clientFeatures = EMPTY_FEATURES;
        }
        this.version = version;
        this.flags = flags;
        this.sessionId = sessionId;
        if("com.google.android.gms".equals(packageName)) {
            packageName = "com.google.android.gms";
        }
        this.packageName = packageName;
        // Below version 2, the account is resolved from the binder through AccountAccessor, and
        // accountBinder stays null. From version 2 on, the binder and the account are both stored
        // exactly as passed.
        if(version < 2) {
            this.account = accountBinder != null ? RobotState.toAccount(AccountAccessor.Stub.asInterface(accountBinder)) : null;
        } else {
        	this.accountBinder = accountBinder;
        	this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.clientFeatures = clientFeatures;
        this.allowAnonymous = allowAnonymous;
        this.extraInt = extraInt;
        this.isLocal = isLocal;
        this.callingPackage = callingPackage;
    }

    public final String getCallingPackage() {
        return callingPackage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // All serialization goes through the creator, which keeps field layout in one place.
        GetServiceRequestCreator.writeRequest(this, parcel, i);
    }
}
