// Stand-in for a holder of Google measurement library flags: b supplies the p4 flag set, and the
// callers ask it before they read one of p4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class n4 {

    private static final p4 FLAGS = new p4();

    public static final Supplier<p4> b = () -> FLAGS;
}
