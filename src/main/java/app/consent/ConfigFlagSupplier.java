/*
 * Returns one of 30 values read from classes of the Google Play services measurement library,
 * chosen by a fixed id. Each branch calls get() on a static field of one class and drops the
 * result, then calls a() on a static field of another. It casts what comes back and boxes it anew
 * as Long, Integer, Double, Boolean or String, so a caller has to know which type its id yields.
 */
package app.consent;

import com.google.android.gms.internal.measurement.A3;
import com.google.android.gms.internal.measurement.A4;
import com.google.android.gms.internal.measurement.D3;
import com.google.android.gms.internal.measurement.F3;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2;
import com.google.android.gms.internal.measurement.Z2;
import com.google.android.gms.internal.measurement.a3;
import com.google.android.gms.internal.measurement.b3;
import com.google.android.gms.internal.measurement.b4;
import com.google.android.gms.internal.measurement.c3;
import com.google.android.gms.internal.measurement.c4;
import com.google.android.gms.internal.measurement.d4;
import com.google.android.gms.internal.measurement.e4;
import com.google.android.gms.internal.measurement.h4;
import com.google.android.gms.internal.measurement.j4;
import com.google.android.gms.internal.measurement.n4;
import com.google.android.gms.internal.measurement.p4;
import com.google.android.gms.internal.measurement.s3;
import com.google.android.gms.internal.measurement.t4;
import com.google.android.gms.internal.measurement.u3;
import com.google.android.gms.internal.measurement.v4;
import com.google.android.gms.internal.measurement.y3;
import com.google.android.gms.internal.measurement.z4;

public final class ConfigFlagSupplier implements ValueSupplier {

    /**
     * Ids 0 to 28 have their own branch; every other id, negative ones included, takes the default
     * branch, which yields a Boolean.
     */
    public final int id;

    public ConfigFlagSupplier(int i) {
        this.id = i;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                // The get() result is dropped, but the call still comes before the read in every
                // branch.
                T2.b.get();
                // Unboxing throws NullPointerException if a() gives null, and the cast throws
                // ClassCastException if the value is not a Long.
                Long l = (Long) V2.Z.a();
                return Long.valueOf(l.longValue());
            case 1:
                T2.b.get();
                Long l2 = (Long) V2.w.a();
                return Long.valueOf(l2.longValue());
            case 2:
                T2.b.get();
                Long l3 = (Long) V2.V.a();
                return Long.valueOf(l3.longValue());
            case 3:
                T2.b.get();
                Long l4 = (Long) V2.m.a();
                // Narrows to Integer by keeping the low 32 bits: 4294967297 becomes 1, and
                // 2147483648 becomes -2147483648.
                return Integer.valueOf((int) l4.longValue());
            case 4:
                T2.b.get();
                Long l5 = (Long) V2.B.a();
                return Long.valueOf(l5.longValue());
            case 5:
                c4.b.get();
                // String branches (ids 5, 13, 14, 16, 17) return the cast value itself without
                // unboxing, so a null is passed on rather than thrown.
                return (String) e4.f.a();
            case 6:
                c4.b.get();
                Long l6 = (Long) e4.b.a();
                return Long.valueOf(l6.longValue());
            case 7:
                a3.b.get();
                Boolean bool = (Boolean) c3.a.a();
                // Boolean.valueOf hands back one of the two shared Boolean constants; Boolean
                // comes from ids 7, 18 to 23, 25 to 28 and the default.
                return Boolean.valueOf(bool.booleanValue());
            case 8:
                c4.b.get();
                Double d = (Double) e4.c.a();
                // The only branch in this class that yields a Double.
                return Double.valueOf(d.doubleValue());
            case 9:
                T2.b.get();
                Long l7 = (Long) V2.s.a();
                // Integer comes from ids 3, 9, 10, 12 and 24, while ids 0, 1, 2, 4, 6, 11 and 15
                // keep the full Long.
                return Integer.valueOf((int) l7.longValue());
            case 10:
                T2.b.get();
                Long l8 = (Long) V2.d.a();
                return Integer.valueOf((int) l8.longValue());
            case 11:
                T2.b.get();
                Long l9 = (Long) V2.K.a();
                return Long.valueOf(l9.longValue());
            case 12:
                T2.b.get();
                Long l10 = (Long) V2.n.a();
                return Integer.valueOf((int) l10.longValue());
            case 13:
                T2.b.get();
                return (String) V2.I.a();
            case 14:
                T2.b.get();
                return (String) V2.E.a();
            case 15:
                T2.b.get();
                Long l11 = (Long) V2.i.a();
                return Long.valueOf(l11.longValue());
            case 16:
                T2.b.get();
                return (String) V2.c0.a();
            case 17:
                T2.b.get();
                return (String) V2.H.a();
            case 18:
                a3.b.get();
                Boolean bool2 = (Boolean) c3.c.a();
                return Boolean.valueOf(bool2.booleanValue());
            case 19:
                T2.b.get();
                Boolean bool3 = (Boolean) V2.x.a();
                return Boolean.valueOf(bool3.booleanValue());
            case 20:
                h4.b.get();
                Boolean bool4 = (Boolean) j4.a.a();
                return Boolean.valueOf(bool4.booleanValue());
            case 21:
                y3.b.get();
                Boolean bool5 = (Boolean) A3.a.a();
                return Boolean.valueOf(bool5.booleanValue());
            case 22:
                b4.b.get();
                Boolean bool6 = (Boolean) d4.a.a();
                return Boolean.valueOf(bool6.booleanValue());
            case 23:
                z4.b.get();
                Boolean bool7 = (Boolean) A4.a.a();
                return Boolean.valueOf(bool7.booleanValue());
            case 24:
                Z2.b.get();
                Long l12 = (Long) b3.a.a();
                return Integer.valueOf((int) l12.longValue());
            case 25:
                s3.b.get();
                Boolean bool8 = (Boolean) u3.b.a();
                return Boolean.valueOf(bool8.booleanValue());
            case 26:
                n4.b.get();
                Boolean bool9 = (Boolean) p4.a.a();
                return Boolean.valueOf(bool9.booleanValue());
            case 27:
                t4.b.get();
                Boolean bool10 = (Boolean) v4.b.a();
                return Boolean.valueOf(bool10.booleanValue());
            case 28:
                t4.b.get();
                Boolean bool11 = (Boolean) v4.d.a();
                return Boolean.valueOf(bool11.booleanValue());
            default:
                D3.b.get();
                Boolean bool12 = (Boolean) F3.a.a();
                return Boolean.valueOf(bool12.booleanValue());
        }
    }
}
