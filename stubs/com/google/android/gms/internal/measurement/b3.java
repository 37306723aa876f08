// Stand-in for a set of Google measurement library flags, read through a() (Long);
// the values are plain defaults. Its holder is Z2.
package com.google.android.gms.internal.measurement;

public final class b3 {

    public static final Flag a = new Flag(Long.valueOf(0L));
}
