// Stand-in for the Google ads library's initialization listener that the start registers with the
// ads service: it holds its kind and the initializer it reports to.
package com.google.android.gms.internal.ads;

import adsclient.AdsInitializer;

public final class em {

    public final int kind;
    public final AdsInitializer initializer;

    public em(int kind, AdsInitializer initializer) {
        this.kind = kind;
        this.initializer = initializer;
    }
}
