// Stand-in for a set of Google measurement library flags, read through a() (Long, String, Boolean);
// the values are plain defaults. Its holder is T2.
package com.google.android.gms.internal.measurement;

public final class V2 {

    public static final Flag Z = new Flag(Long.valueOf(0L));
    public static final Flag w = new Flag(Long.valueOf(0L));
    public static final Flag V = new Flag(Long.valueOf(0L));
    public static final Flag m = new Flag(Long.valueOf(0L));
    public static final Flag B = new Flag(Long.valueOf(0L));
    public static final Flag s = new Flag(Long.valueOf(0L));
    public static final Flag d = new Flag(Long.valueOf(0L));
    public static final Flag K = new Flag(Long.valueOf(0L));
    public static final Flag n = new Flag(Long.valueOf(0L));
    public static final Flag i = new Flag(Long.valueOf(0L));
    public static final Flag D = new Flag(Long.valueOf(0L));
    public static final Flag M = new Flag(Long.valueOf(0L));
    public static final Flag Y = new Flag(Long.valueOf(0L));
    public static final Flag k = new Flag(Long.valueOf(0L));
    public static final Flag r = new Flag(Long.valueOf(0L));
    public static final Flag e = new Flag(Long.valueOf(0L));
    public static final Flag q = new Flag(Long.valueOf(0L));
    public static final Flag o = new Flag(Long.valueOf(0L));
    public static final Flag J = new Flag(Long.valueOf(0L));
    public static final Flag t = new Flag(Long.valueOf(0L));
    public static final Flag F = new Flag(Long.valueOf(0L));
    public static final Flag P = new Flag(Long.valueOf(0L));
    public static final Flag I = new Flag("");
    public static final Flag E = new Flag("");
    public static final Flag c0 = new Flag("");
    public static final Flag H = new Flag("");
    public static final Flag g = new Flag("");
    public static final Flag G = new Flag("");
    public static final Flag y = new Flag("");
    public static final Flag j = new Flag("");
    public static final Flag f = new Flag("");
    public static final Flag C = new Flag("");
    public static final Flag x = new Flag(Boolean.FALSE);
    public static final Flag c = new Flag(Boolean.FALSE);
}
