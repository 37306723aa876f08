// Stand-in for a set of Google measurement library flags, read through a() (Boolean);
// the values are plain defaults. Its holder is D3.
package com.google.android.gms.internal.measurement;

public final class F3 {

    public static final Flag a = new Flag(Boolean.FALSE);
}
