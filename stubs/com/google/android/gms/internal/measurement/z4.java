// Stand-in for a holder of Google measurement library flags: b supplies the A4 flag set, and the
// callers ask it before they read one of A4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class z4 {

    private static final A4 FLAGS = new A4();

    public static final Supplier<A4> b = () -> FLAGS;
}
