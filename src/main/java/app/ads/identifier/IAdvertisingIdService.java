/*
 * Declares the three binder calls, each able to throw RemoteException, that AdvertisingIdProxy
 * implements.
 */
package app.ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String E() throws RemoteException;

    boolean M() throws RemoteException;

    boolean h(boolean value) throws RemoteException;
}
