// Stand-in for a holder of Google measurement library flags: b supplies the w4 flag set, and the
// callers ask it before they read one of w4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class u4 {

    private static final w4 FLAGS = new w4();

    public static final Supplier<w4> b = () -> FLAGS;
}
