// Stand-in for a string-joining helper of the Google ads library: each method returns its arguments
// joined in the order the callers read them.
package com.google.android.gms.internal.ads;

public final class vn {

    private vn() {
    }

    public static String k(String a, String b) {
        return a + b;
    }

    public static String r(String a, String b) {
        return a + b;
    }

    public static String l(String a, String b, String c) {
        return a + b + c;
    }

    public static String j(String a, int n, String b) {
        return a + n + b;
    }

    /** The number comes first in the call and last in the result: i(0, "frame_") is "frame_0". */
    public static String i(int n, String prefix) {
        return prefix + n;
    }
}
