// Stand-in for the ad-mediation host: an ad of the interstitial kind.
package ads;

import android.content.Context;

import core.AdapterOptions;
import core.InterstitialListener;

import model.AdMetadata;

public class InterstitialAd extends Ad {
    public final InterstitialListener listener;

    public InterstitialAd(Context context, String cacheKey, AdMetadata metadata, AdapterOptions options, InterstitialListener listener) {
        super(context, cacheKey, metadata, options);
        this.listener = listener;
    }
}
