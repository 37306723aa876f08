// Stand-in for the Binder interface that app.remote.RemoteServiceProxy is the client of. DESCRIPTOR
// is the interface token the proxy writes first; as AIDL does, it is the interface's own name.
package app.remote;

import android.os.IInterface;

public interface IRemoteService extends IInterface {

    String DESCRIPTOR = "app.remote.IRemoteService";
}
