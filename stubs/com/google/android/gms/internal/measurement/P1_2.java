// Stand-in for a counter of the Google measurement library (PostRunTask's other ids count on it).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public final class P1_2 {

    public static final AtomicInteger i = new AtomicInteger();

    private P1_2() {
    }
}
