/*
 * Runs on the UI thread to start one rewarded ad load for an ad type and attempt count. It does
 * nothing while an ad is still held, and an empty unit ID marks the download failed. Otherwise it
 * marks eDownloading, records the attempt in m_retryTimes and loads with a callback holding this
 * downloader, which is how RetryThread reads the type.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

class RewardedAdDownloader implements Runnable {

    final GoogleAdMobAds ads;
    final int adType;
    final int retryTimes;

    RewardedAdDownloader(GoogleAdMobAds ads, int adType, int retryTimes) {
        this.ads = ads;
        this.adType = adType;
        this.retryTimes = retryTimes;
    }

    @Override
    public void run() {
        if (null == ads.m_rewardedAd) {
            String adUnitId = ads._getGoogleRewardAdUnitID(adType);
            if(adUnitId.isEmpty()) {
                ads.m_eRewardedAdStatus = ERewardedAdStatus.eDownloadFailed;
                return;
            }

            ads.m_eRewardedAdStatus = ERewardedAdStatus.eDownloading;

            AdRequest adRequest = new AdRequest.Builder().build();

            GameLog.e(GoogleAdMobAds.LOG_TAG, "_downloadRewardedAd: " + adUnitId);
            ads.m_retryTimes = retryTimes;
            RewardedAd.load(ads.m_mainActivity, adUnitId, adRequest, new AdMobRewardedAdLoadCallback(this));
        }
    }
}
