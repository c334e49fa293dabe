// Stand-in for the ad-mediation host: one stable cache key for each placement id.
package cache;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CacheKeyStore {
    private final Map<String, String> keys = new ConcurrentHashMap<>();

    public String getKey(String id) {
        return keys.computeIfAbsent(id, k -> UUID.randomUUID().toString());
    }
}
