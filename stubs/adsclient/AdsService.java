// Stand-in for the Google ads settings service the start talks to: it keeps the listeners and the
// request options it is given. There is no remote side, so nothing here throws.
package adsclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.Ta;
import com.google.android.gms.internal.ads.em;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsService {

    public final List<em> listeners = new CopyOnWriteArrayList<>();
    public volatile Ta requestOptions;

    public void registerListener(em listener) throws RemoteException {
        listeners.add(listener);
    }

    public void setRequestOptions(Ta options) throws RemoteException {
        requestOptions = options;
    }
}
