// Stand-in for a holder of Google measurement library flags: b supplies the u3 flag set, and the
// callers ask it before they read one of u3's flags.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class s3 {

    private static final u3 FLAGS = new u3();

    public static final Supplier<u3> b = () -> FLAGS;
}
