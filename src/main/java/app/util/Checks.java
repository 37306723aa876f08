/*
 * Compares two references for equality, treating two nulls as equal.
 */
package app.util;

/**
 * Null-safe equality.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
