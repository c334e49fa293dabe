// Stand-in for the ad-mediation host: an ad of the rewarded kind.
package ads;

import android.content.Context;

import core.AdapterOptions;
import core.RewardedListener;

import model.AdMetadata;

public class RewardedAd extends Ad {
    public final RewardedListener listener;

    public RewardedAd(Context context, String cacheKey, AdMetadata metadata, AdapterOptions options, RewardedListener listener) {
        super(context, cacheKey, metadata, options);
        this.listener = listener;
    }
}
