// Stand-in for a holder of Google measurement library flags: b supplies the V2 flag set, and the
// callers ask it before they read one of V2's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class T2 {

    private static final V2 FLAGS = new V2();

    public static final Supplier<V2> b = () -> FLAGS;
}
