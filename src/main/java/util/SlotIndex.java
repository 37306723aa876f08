package util;

/**
 * The 0-based switch index of a 1-based code.
 */
public final class SlotIndex {
    private SlotIndex() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
