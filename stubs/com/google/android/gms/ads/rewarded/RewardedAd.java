// Stand-in for the AdMob SDK: a rewarded ad of one unit; showing it plays it through, earns the reward and dismisses it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * show runs every callback and the reward at once on the calling thread, with an amount of 1,
 * unlike AdMob, which reports them as the ad plays.
 */
public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown = false;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        MobileAds.load(context, error -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown || activity == null || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 4,
                    (shown ? "The ad has already been shown: " : "No activity to show in: ") + adUnitId, AdRequest.ERROR_DOMAIN));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(() -> 1);
        callback.onAdDismissedFullScreenContent();
    }
}
