/*
 * Client-side Binder base. A subclass takes a parcel from obtainRequestParcel, already headed with
 * the interface token, writes its arguments and passes it to transact. transact calls
 * synchronously and rethrows any exception the remote side wrote. It always recycles the request;
 * on success the caller owns the reply and must recycle it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder,String descriptor)
    {
        this.binder=binder;
        this.descriptor=descriptor;
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }

    protected final Parcel transact(int code,Parcel request) throws RemoteException
    {
        Parcel reply=Parcel.obtain();
        try
        {
            binder.transact(code,request,reply,0);
            reply.readException();
            return reply;
        }
        catch(RemoteException|RuntimeException e)
        {
            reply.recycle();
            throw e;
        }
        finally
        {
            request.recycle();
        }
    }

    protected final Parcel obtainRequestParcel()
    {
        Parcel parcel=Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
