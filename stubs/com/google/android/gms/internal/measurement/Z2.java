// Stand-in for a holder of Google measurement library flags: b supplies the b3 flag set, and the
// callers ask it before they read one of b3's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class Z2 {

    private static final b3 FLAGS = new b3();

    public static final Supplier<b3> b = () -> FLAGS;
}
