// Stand-in for a set of Google measurement library flags, read through a() (Long, String, Double, Boolean);
// the values are plain defaults. Its holder is c4.
package com.google.android.gms.internal.measurement;

public final class e4 {

    public static final Flag b = new Flag(Long.valueOf(0L));
    public static final Flag e = new Flag(Long.valueOf(0L));
    public static final Flag d = new Flag(Long.valueOf(0L));
    public static final Flag f = new Flag("");
    public static final Flag c = new Flag(Double.valueOf(0.0));
    public static final Flag a = new Flag(Boolean.FALSE);
}
