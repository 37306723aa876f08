// Stand-in for a holder of Google measurement library flags: b supplies the z3 flag set, and the
// callers ask it before they read one of z3's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class x3 {

    private static final z3 FLAGS = new z3();

    public static final Supplier<z3> b = () -> FLAGS;
}
