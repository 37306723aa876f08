/*
 * Client-side Binder proxy for IRemoteService. Each method writes the DESCRIPTOR interface token
 * and its arguments into a request Parcel, then calls transact on the remote IBinder with a fixed
 * transaction code and reads the reply. The remote field must be set before any call. In every
 * method, readException rethrows an error reported by the service before the result int is read.
 * Both Parcels are recycled in finally, even when transact or readException throws.
 */
package app.remote;

import app.core.AppContext;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import callback.RemoteCallback;

public final class RemoteServiceProxy
    implements IRemoteService
{

    public final IBinder asBinder()
    {
        return remote;
    }

    public final boolean isAvailable()
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
        
        boolean flag;
        try
        {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeLong(0L);
            // Codes 2, 3, 7, 8 and 11, and the order of the written values, must match what the
            // service reads for each call. Flags 0 makes the call wait for the reply.
            remote.transact(2, parcel, parcel1, 0);
            parcel1.readException();
            // A nonzero reply int maps to true and zero to false.
            flag = parcel1.readInt() != 0;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
        return flag;
    }

    public final boolean notifyUri(RemoteCallback remotecallback, Uri uri)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
        
        boolean flag;
        try
        {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeStrongInterface(remotecallback);
            // The uri is written after the callback binder, so the service must read them in that
            // order.
            AppContext.writeParcelable(parcel, uri);
            remote.transact(7, parcel, parcel1, 0);
            parcel1.readException();
            flag = parcel1.readInt() != 0;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
        return flag;
    }

    public final boolean notifyUriWithExtras(RemoteCallback remotecallback, Uri uri, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
        
        boolean flag;
        try
        {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeStrongInterface(remotecallback);
            AppContext.writeParcelable(parcel, uri);
            AppContext.writeParcelable(parcel, bundle);
            // Carries the same payload as notifyUri plus the Bundle, sent under its own code 11.
            remote.transact(11, parcel, parcel1, 0);
            parcel1.readException();
            flag = parcel1.readInt() != 0;
        }
        finally
        {
            parcel1.recycle();
			parcel.recycle();
        }
        return flag;
    }

    public final boolean registerListener(RemoteCallback remotecallback)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
        
        boolean flag;
        try
        {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeStrongInterface(remotecallback);
            remote.transact(3, parcel, parcel1, 0);
            parcel1.readException();
            flag = parcel1.readInt() != 0;
        }
        finally
        {
            parcel1.recycle();
			parcel.recycle();
        }
        return flag;
    }

    public final int sendCommand(RemoteCallback remotecallback, String s, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        
        parcel = Parcel.obtain();
		parcel1 = Parcel.obtain();
        
        int i;
        try
        {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeStrongInterface(remotecallback);
            parcel.writeString(s);
            AppContext.writeParcelable(parcel, bundle);
            remote.transact(8, parcel, parcel1, 0);
            parcel1.readException();
            // Unlike the other methods, the int is returned as is rather than turned into a
            // boolean.
            i = parcel1.readInt();
        }
        finally
        {
            parcel1.recycle();
			parcel.recycle();
        }
        return i;
    }

    /**
     * The Binder every call is sent to; it is also what asBinder returns.
     */
    public IBinder remote;
}
