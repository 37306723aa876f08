// Stand-in for the Binder callback interface that RemoteServiceProxy hands to the service
// (written with Parcel.writeStrongInterface).
package callback;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
}
