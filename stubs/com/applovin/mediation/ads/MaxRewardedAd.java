// Stand-in for the AppLovin MAX SDK: the rewarded ad of one unit. A load fails only when the device has no network;
// showing plays it through: displayed, started, completed, rewarded, hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Unlike AppLovin MAX, showAd runs every callback at once on the calling thread, before it
 * returns, and the reward amount is always 1.
 */
public class MaxRewardedAd {
    public static final int ERROR_NO_NETWORK = -1009;
    public static final int ERROR_NOT_SHOWN = -23;

    private final String adUnitId;
    private final Activity activity;
    private final MaxAd ad;
    private MaxRewardedAdListener listener;
    private boolean ready = false;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.ad = () -> adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            ready = network != null && network.isConnected();
            if (ready) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(ERROR_NO_NETWORK, "No network"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready || activity.isFinishing()) {
            listener.onAdDisplayFailed(ad, new MaxError(ERROR_NOT_SHOWN, "Ad not ready or activity finishing"));
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        listener.onRewardedVideoStarted(ad);
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, () -> 1);
        listener.onAdHidden(ad);
    }
}
