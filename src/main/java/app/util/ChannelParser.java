package app.util;

/**
 * The store channel of the UMENG_CHANNEL meta-data, and the log text of two numbers.
 */
public final class ChannelParser {
    private ChannelParser() {
    }

    /** prefix + a + separator + b */
    public static String format(int a, int b, String prefix, String separator) {
        return prefix + a + separator + b;
    }

    /** The 1-based channel code the meta-data gives; 1 when it is missing or not a code. */
    public static int parse(String channel) {
        if (channel != null) {
            try {
                int code = Integer.parseInt(channel.trim());
                if (code > 0) {
                    return code;
                }
            } catch (NumberFormatException e) {
                // not a channel code
            }
        }
        return 1;
    }
}
