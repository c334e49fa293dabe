// Stand-in for the ad-mediation host: an ad of a placement, made with that placement's cache key; loading it calls back.
package ads;

import android.content.Context;

import core.AdapterOptions;

import model.AdMetadata;
import model.LoadCallback;

public abstract class Ad {
    public final String cacheKey;
    public final AdMetadata metadata;

    protected Ad(Context context, String cacheKey, AdMetadata metadata, AdapterOptions options) {
        this.cacheKey = cacheKey;
        this.metadata = metadata;
    }

    public void load(LoadCallback callback) {
        callback.onAdLoaded();
    }
}
