/*
 * Server-side Binder base that registers itself under the descriptor and routes incoming calls to
 * handleTransact, which subclasses override and which by default reports every code as unhandled.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface
{
    protected RemoteStub(String descriptor)
    {
        this.attachInterface(this,descriptor);
    }

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    protected boolean handleTransact(int code,Parcel request,@SuppressWarnings("UnusedParameters") Parcel reply,@SuppressWarnings("UnusedParameters") int flags)
    {
        return false;
    }

    @Override
    public final boolean onTransact(int code,Parcel request,Parcel reply,int flags) throws RemoteException
    {
        // Codes above 0x00FFFFFF go to Binder's own handling first; smaller codes must start with
        // this stub's interface token, or enforceInterface throws.
        if(code>0x00FFFFFF)
        {
            if(super.onTransact(code,request,reply,flags))
                return true;
        }
        else
        {
            request.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransact(code,request,reply,flags);
    }
}
