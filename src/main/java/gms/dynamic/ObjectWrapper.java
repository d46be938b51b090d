/*
 * Binder interface whose abstract stub passes the IObjectWrapper descriptor string to the
 * RemoteStub constructor.
 */
package gms.dynamic;

import android.os.IInterface;

import app.ipc.RemoteStub;

public interface ObjectWrapper extends IInterface {

    abstract class ObjectWrapperStub extends RemoteStub implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
