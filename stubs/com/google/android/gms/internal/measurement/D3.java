// Stand-in for a holder of Google measurement library flags: b supplies the F3 flag set, and the
// callers ask it before they read one of F3's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class D3 {

    private static final F3 FLAGS = new F3();

    public static final Supplier<F3> b = () -> FLAGS;
}
