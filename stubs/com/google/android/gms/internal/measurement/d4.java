// Stand-in for a set of Google measurement library flags, read through a() (Boolean);
// the values are plain defaults. Its holder is b4.
package com.google.android.gms.internal.measurement;

public final class d4 {

    public static final Flag a = new Flag(Boolean.FALSE);
}
