// Stand-in for a set of Google measurement library flags, read through a() (Boolean);
// the values are plain defaults. Its holder is h4.
package com.google.android.gms.internal.measurement;

public final class j4 {

    public static final Flag a = new Flag(Boolean.FALSE);
}
