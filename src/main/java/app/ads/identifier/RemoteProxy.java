package app.ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of a binder interface: writes each call's data under the interface descriptor
 * and sends it over the remote binder.
 */
public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A data Parcel that starts with the descriptor as interface token. */
    protected Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The token comes first so the receiving side can check which interface the call is for.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data under code and returns the reply, past its exception header; data is recycled, and
     * the reply too when the call fails.
     */
    protected Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make a two-way call that blocks until the reply is filled.
            remote.transact(code, data, reply, 0);
            // This rethrows an exception the remote side wrote into the reply. On success the
            // reply is positioned past that header.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the caller never gets the reply, so it is recycled here. On success the
            // caller owns it and must recycle it.
            reply.recycle();
            throw e;
        } finally {
            // Data is recycled in every case, so callers must not touch it after this call.
            data.recycle();
        }
    }
}
