// Stand-in for a holder of Google measurement library flags: b supplies the v4 flag set, and the
// callers ask it before they read one of v4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class t4 {

    private static final v4 FLAGS = new v4();

    public static final Supplier<v4> b = () -> FLAGS;
}
