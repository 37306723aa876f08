// Stand-in for a holder of Google measurement library flags: b supplies the d4 flag set, and the
// callers ask it before they read one of d4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class b4 {

    private static final d4 FLAGS = new d4();

    public static final Supplier<d4> b = () -> FLAGS;
}
