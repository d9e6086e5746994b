package standin;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the advertising-ID service of the device's Play services. It checks the interface
 * token, answers code 1 with its id and codes 6 and 2 with the boolean it holds, and keeps the
 * boolean that code 2 carries.
 */
public class AdvertisingIdService extends Binder {

    private final String id;
    private boolean flag;

    public AdvertisingIdService(String id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
            return true;
        }
        reply.writeInt(flag ? 1 : 0);
        if (code == 2) {
            flag = data.readInt() != 0;
        }
        return true;
    }
}
