/*
 * Returns one of 30 values read from classes of the Google Play services measurement library,
 * chosen by a fixed id, in the same shape as ConfigFlagSupplier. Each branch drops the result of a
 * get() call, then calls a() on a static field, casts the value and boxes it anew. Here the
 * default branch yields a String, and no branch yields a Double.
 */
package app.consent;

import com.google.android.gms.internal.measurement.A3;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2;
import com.google.android.gms.internal.measurement.a3;
import com.google.android.gms.internal.measurement.c3;
import com.google.android.gms.internal.measurement.c4;
import com.google.android.gms.internal.measurement.e4;
import com.google.android.gms.internal.measurement.s3;
import com.google.android.gms.internal.measurement.t4;
import com.google.android.gms.internal.measurement.u3;
import com.google.android.gms.internal.measurement.u4;
import com.google.android.gms.internal.measurement.v4;
import com.google.android.gms.internal.measurement.w4;
import com.google.android.gms.internal.measurement.x3;
import com.google.android.gms.internal.measurement.y3;
import com.google.android.gms.internal.measurement.z3;

public final class MeasurementFlagSupplier implements ValueSupplier {

    /**
     * Ids 0 to 28 have their own branch; any other id returns the String of the default branch.
     */
    public final int id;

    public MeasurementFlagSupplier(int i) {
        this.id = i;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                T2.b.get();
                Long l = (Long) V2.D.a();
                // Long comes from ids 0, 1, 4, 7, 9, 12 and 19; each value is unboxed, so a null
                // from a() throws NullPointerException.
                return Long.valueOf(l.longValue());
            case 1:
                T2.b.get();
                Long l2 = (Long) V2.M.a();
                return Long.valueOf(l2.longValue());
            case 2:
                T2.b.get();
                Long l3 = (Long) V2.Y.a();
                // Integer comes from ids 2, 5, 8, 10, 11, 13 and 27, with the long cast to int
                // keeping only the low 32 bits, so 4294967296 would come back as 0.
                return Integer.valueOf((int) l3.longValue());
            case 3:
                x3.b.get();
                Boolean bool = (Boolean) z3.a.a();
                // Boolean comes from ids 3, 6, 14, 20, 22 to 26 and 28.
                return Boolean.valueOf(bool.booleanValue());
            case 4:
                T2.b.get();
                Long l4 = (Long) V2.k.a();
                return Long.valueOf(l4.longValue());
            case 5:
                T2.b.get();
                Long l5 = (Long) V2.r.a();
                return Integer.valueOf((int) l5.longValue());
            case 6:
                c4.b.get();
                Boolean bool2 = (Boolean) e4.a.a();
                return Boolean.valueOf(bool2.booleanValue());
            case 7:
                c4.b.get();
                Long l6 = (Long) e4.e.a();
                return Long.valueOf(l6.longValue());
            case 8:
                c4.b.get();
                Long l7 = (Long) e4.d.a();
                return Integer.valueOf((int) l7.longValue());
            case 9:
                T2.b.get();
                Long l8 = (Long) V2.e.a();
                return Long.valueOf(l8.longValue());
            case 10:
                T2.b.get();
                Long l9 = (Long) V2.q.a();
                return Integer.valueOf((int) l9.longValue());
            case 11:
                T2.b.get();
                Long l10 = (Long) V2.o.a();
                return Integer.valueOf((int) l10.longValue());
            case 12:
                T2.b.get();
                Long l11 = (Long) V2.J.a();
                return Long.valueOf(l11.longValue());
            case 13:
                T2.b.get();
                Long l12 = (Long) V2.t.a();
                return Integer.valueOf((int) l12.longValue());
            case 14:
                a3.b.get();
                Boolean bool3 = (Boolean) c3.b.a();
                return Boolean.valueOf(bool3.booleanValue());
            case 15:
                T2.b.get();
                // String branches (ids 15 to 18, 21 and the default) return the cast value itself,
                // so a null is passed on rather than thrown.
                return (String) V2.g.a();
            case 16:
                T2.b.get();
                return (String) V2.G.a();
            case 17:
                T2.b.get();
                return (String) V2.y.a();
            case 18:
                T2.b.get();
                return (String) V2.j.a();
            case 19:
                T2.b.get();
                Long l13 = (Long) V2.F.a();
                return Long.valueOf(l13.longValue());
            case 20:
                T2.b.get();
                Boolean bool4 = (Boolean) V2.c.a();
                return Boolean.valueOf(bool4.booleanValue());
            case 21:
                T2.b.get();
                return (String) V2.f.a();
            case 22:
                y3.b.get();
                Boolean bool5 = (Boolean) A3.b.a();
                return Boolean.valueOf(bool5.booleanValue());
            case 23:
                y3.b.get();
                Boolean bool6 = (Boolean) A3.c.a();
                return Boolean.valueOf(bool6.booleanValue());
            case 24:
                u4.b.get();
                Boolean bool7 = (Boolean) w4.a.a();
                return Boolean.valueOf(bool7.booleanValue());
            case 25:
                a3.b.get();
                Boolean bool8 = (Boolean) c3.d.a();
                return Boolean.valueOf(bool8.booleanValue());
            case 26:
                s3.b.get();
                Boolean bool9 = (Boolean) u3.a.a();
                return Boolean.valueOf(bool9.booleanValue());
            case 27:
                T2.b.get();
                Long l14 = (Long) V2.P.a();
                return Integer.valueOf((int) l14.longValue());
            case 28:
                t4.b.get();
                Boolean bool10 = (Boolean) v4.c.a();
                return Boolean.valueOf(bool10.booleanValue());
            default:
                T2.b.get();
                return (String) V2.C.a();
        }
    }
}
