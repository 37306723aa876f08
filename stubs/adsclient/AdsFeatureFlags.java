// Stand-in for the Google ads library's feature-flag values, keyed as in N7 (N7.a fills them in).
package adsclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdsFeatureFlags {

    public static final AdsFeatureFlags features = new AdsFeatureFlags();

    public final Map<String, Object> values = new ConcurrentHashMap<>();
}
