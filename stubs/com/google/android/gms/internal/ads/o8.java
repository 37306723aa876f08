// Stand-in for two Google ads library flags that choose where ads initialize: a = on the background
// executor, b = on the worker executor. Both are off, so the start initializes on the calling thread.
package com.google.android.gms.internal.ads;

public final class o8 {

    public static final o8 a = new o8(Boolean.FALSE);
    public static final o8 b = new o8(Boolean.FALSE);

    public volatile Object value;

    public o8(Object value) {
        this.value = value;
    }

    /** The flag's value. */
    public Object s() {
        return value;
    }
}
