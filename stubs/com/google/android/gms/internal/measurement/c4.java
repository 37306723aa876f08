// Stand-in for a holder of Google measurement library flags: b supplies the e4 flag set, and the
// callers ask it before they read one of e4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class c4 {

    private static final e4 FLAGS = new e4();

    public static final Supplier<e4> b = () -> FLAGS;
}
