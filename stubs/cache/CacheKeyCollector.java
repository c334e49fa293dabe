// Stand-in for the ad-mediation host: collects the cache keys of an adapter's store.
package cache;

public class CacheKeyCollector {
    public final CacheKeyStore store;

    public CacheKeyCollector(CacheKeyStore store) {
        this.store = store;
    }
}
