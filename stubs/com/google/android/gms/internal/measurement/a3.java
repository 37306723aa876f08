// Stand-in for a holder of Google measurement library flags: b supplies the c3 flag set, and the
// callers ask it before they read one of c3's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class a3 {

    private static final c3 FLAGS = new c3();

    public static final Supplier<c3> b = () -> FLAGS;
}
