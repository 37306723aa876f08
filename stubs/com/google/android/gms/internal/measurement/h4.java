// Stand-in for a holder of Google measurement library flags: b supplies the j4 flag set, and the
// callers ask it before they read one of j4's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class h4 {

    private static final j4 FLAGS = new j4();

    public static final Supplier<j4> b = () -> FLAGS;
}
