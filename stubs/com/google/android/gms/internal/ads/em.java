// Stand-in for the Google ads library's initialization listener that the start registers with the
// ads service.
package com.google.android.gms.internal.ads;

import adsclient.AdsInitializer;

public final class em {

    public em(int kind, AdsInitializer initializer) {
    }
}
