/*
 * Sends binder calls for IAdvertisingIdService: each method fills a data parcel from obtainData,
 * passes it to transact with a fixed code (1, 6 or 2), reads one String or boolean from the reply
 * through Parcel or ParcelUtil, and recycles the reply before returning it.
 */
package app.ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxy implements IAdvertisingIdService {
    AdvertisingIdProxy(IBinder binder) {
        // The interface descriptor string is handed to RemoteProxy together with the binder.
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String E() throws RemoteException {
        Parcel reply = transact(1, obtainData());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean M() throws RemoteException {
        Parcel reply = transact(6, obtainData());
        boolean result = ParcelUtil.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean h(boolean value) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtil.writeBoolean(data, value);
        Parcel reply = transact(2, data);
        boolean result = ParcelUtil.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
