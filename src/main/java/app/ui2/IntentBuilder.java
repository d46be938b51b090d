/*
 * Fluent builder that fills one Bundle through chained put calls and turns it into an Intent
 * carrying those extras. Some methods take a key from the caller; others use fixed keys such as
 * "String", "Serializable", "Parcelable" and "Mode". The receiving side has to read these back
 * under the same names.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentBuilder {
    private Bundle bundle = new Bundle();

    private IntentBuilder() {
    }

    public static IntentBuilder newBuilder() {
        return new IntentBuilder();
    }

    public IntentBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public IntentBuilder putStringValue(String value) {
        // Every call writes the same "String" key, so a second call overwrites the first value.
        bundle.putString("String", value);
        return this;
    }

    public IntentBuilder putSerializableValue(Serializable value) {
        bundle.putSerializable("Serializable", value);
        return this;
    }

    public Bundle getBundle() {
        // Returns the builder's own Bundle, not a snapshot, so later put calls still show up in
        // it.
        return bundle;
    }

    public IntentBuilder putParcelable(String name, Parcelable value) {
        bundle.putParcelable(name, value);
        return this;
    }

    public android.content.Intent toIntent() {
        // The Intent has no action or component, so the caller still has to set its target.
        return new android.content.Intent().putExtras(bundle);
    }

    public IntentBuilder putBoolean(String key, Boolean value) {
        // value is unboxed, so passing a null Boolean throws NullPointerException.
        bundle.putBoolean(key, value);
        return this;
    }

    public IntentBuilder putParcelableValue(Parcelable value) {
        bundle.putParcelable("Parcelable", value);
        return this;
    }

    public IntentBuilder putMode(int value) {
        bundle.putInt("Mode", value);
        return this;
    }

    public IntentBuilder putParcelableList(String key, ArrayList<Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    public IntentBuilder putStringPair(String key, String value) {
        bundle.putString(key, value);
        return this;
    }
}
