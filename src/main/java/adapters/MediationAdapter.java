/*
 * Builds interstitial and rewarded ads from AdMetadata, each given the cache key stored for its
 * id, and loads them through TaskRunner. On a successful load the ad is recorded in the inherited
 * loadedAds map under that same id. The one CacheKeyStore is shared with the CacheKeyCollector
 * that the constructor places in the inherited keyCollector field.
 */
package adapters;

import android.content.Context;

import ads.InterstitialAd;
import ads.RewardedAd;

import cache.CacheKeyCollector;
import cache.CacheKeyStore;

import core.AdapterBase;
import core.AdapterOptions;
import core.InterstitialListener;
import core.RewardedListener;
import core.TaskRunner;

import model.AdMetadata;
import model.LoadCallback;

public class MediationAdapter extends AdapterBase {

    /**
     * Shared by both load methods and by the collector built in the constructor.
     */
    private CacheKeyStore cacheKeys = new CacheKeyStore();

    public MediationAdapter(final AdapterOptions adapterOptions) {
        super(adapterOptions);
        keyCollector = new CacheKeyCollector(cacheKeys);
    }

    @Override
    public void loadInterstitial(final Context context, final AdMetadata adMetadata, final InterstitialListener listener) {
        final InterstitialAd ad = new InterstitialAd(context, cacheKeys.getKey(adMetadata.getId()), adMetadata, options, listener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                ad.load(new LoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        // Put runs only on success, so a failed load leaves loadedAds unchanged
                        // for this id, and a later success replaces an earlier ad with the same
                        // id.
                        loadedAds.put(adMetadata.getId(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(final Context context, final AdMetadata adMetadata, final RewardedListener listener) {
        final RewardedAd ad = new RewardedAd(context, cacheKeys.getKey(adMetadata.getId()), adMetadata, options, listener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                ad.load(new LoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        loadedAds.put(adMetadata.getId(), ad);
                    }
                });
            }
        });
    }
}
