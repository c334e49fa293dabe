/*
 * Receives the outcome of a rewarded-ad load and writes it into the GoogleAdMobAds state reached
 * through the downloader. On success it stores the ad and marks the status as download-ready. On
 * failure it clears the stored ad, then starts a RetryThread while m_retryTimes is below
 * s_MAX_RETRY_TIMES, or otherwise marks the download as failed.
 */
package org.cocos2dx.javascript;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AdMobRewardedAdLoadCallback extends RewardedAdLoadCallback {

    /**
     * Gives access to the ads object whose rewarded-ad fields both callbacks update.
     */
    final RewardedAdDownloader downloader;

    AdMobRewardedAdLoadCallback(RewardedAdDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        // Ad successfully loaded.
        GameLog.e(GoogleAdMobAds.LOG_TAG, "RewardedAd:onAdLoaded: done.");
        downloader.ads.m_rewardedAd = rewardedAd;
        downloader.ads.m_eRewardedAdStatus = ERewardedAdStatus.eDownloadReady;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Ad failed to load.
        GameLog.e(GoogleAdMobAds.LOG_TAG, String.format("RewardedAd:onAdFailedToLoad: code=%d, msg=%s",
                loadAdError.getCode(), loadAdError.getMessage()));
        downloader.ads.m_rewardedAd = null;

        // 轮询
        if (downloader.ads.m_retryTimes < GoogleAdMobAds.s_MAX_RETRY_TIMES) {
            new RetryThread(this).start();
        } else {
            downloader.ads.m_eRewardedAdStatus = ERewardedAdStatus.eDownloadFailed;
        }
    }
}
