// Stand-in for a set of Google measurement library flags, read through a() (Boolean);
// the values are plain defaults. Its holder is s3.
package com.google.android.gms.internal.measurement;

public final class u3 {

    public static final Flag a = new Flag(Boolean.FALSE);
    public static final Flag b = new Flag(Boolean.FALSE);
}
