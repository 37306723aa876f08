// Stand-in for a holder of Google measurement library flags: b supplies the A3 flag set, and the
// callers ask it before they read one of A3's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class y3 {

    private static final A3 FLAGS = new A3();

    public static final Supplier<A3> b = () -> FLAGS;
}
