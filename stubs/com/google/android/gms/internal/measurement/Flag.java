// Stand-in for one flag of the Google measurement library: a() reads its value. The flag sets (V2,
// e4, c3, ...) hold these with plain defaults of the type each is read as (0, "", false, 0.0).
package com.google.android.gms.internal.measurement;

public final class Flag {

    public volatile Object value;

    public Flag(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
