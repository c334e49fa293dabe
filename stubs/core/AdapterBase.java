// Stand-in for the ad-mediation host: the base of its adapters; loaded ads stand in loadedAds by placement id.
package core;

import android.content.Context;

import cache.CacheKeyCollector;

import model.AdMetadata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdapterBase {
    protected final AdapterOptions options;
    protected CacheKeyCollector keyCollector;
    public final Map<String, Object> loadedAds = new ConcurrentHashMap<>();

    protected AdapterBase(AdapterOptions options) {
        this.options = options;
    }

    public abstract void loadInterstitial(Context context, AdMetadata adMetadata, InterstitialListener listener);

    public abstract void loadRewardedAd(Context context, AdMetadata adMetadata, RewardedListener listener);
}
