/*
 * Loads and shows rewarded and native ads and reports results to the JavaScript layer through
 * JSBHelper. A rewarded load runs preDownloadRewardedAd, then _requestRewardedAd, then
 * _downloadRewardedAd, which posts a RewardedAdDownloader to the UI thread. That downloader and
 * RetryThread write this object's package-visible fields, so m_eRewardedAdStatus, m_rewardedAd and
 * m_retryTimes are shared state. playRewardedAd shows an ad only when one is held and the status
 * is eDownloadReady; closing or failing clears it and starts the next download. refreshNativeAd
 * keeps one native ad, destroying the one it replaces.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.safedk.android.internal.special.SpecialsBridge;
import com.youying.unbeatenhero.R;

public class GoogleAdMobAds {
    static String LOG_TAG = "gangster_AdMobAds";
    static int s_MAX_RETRY_TIMES = 1;

    Activity m_mainActivity = null;
    RewardedAd m_rewardedAd = null;
    /**
     * Attempt count of the current load, written by RewardedAdDownloader and read by RetryThread
     * to pick the next attempt.
     */
    int m_retryTimes = 0;
    /**
     * Ad type reported with the reward; set just before showing and reset to 0 when showing fails.
     */
    private int m_requestAdType = 0;
    ERewardedAdStatus m_eRewardedAdStatus = ERewardedAdStatus.eIdle;
    private NativeAd m_nativeAd = null;

    public GoogleAdMobAds(Activity activity) {
        _init(activity);
    }

    /**
     * Maps ad types 1 to 4 to string resources. Any other type, for example 5, or a missing
     * activity gives an empty string, which RewardedAdDownloader turns into eDownloadFailed.
     */
    final String _getGoogleRewardAdUnitID(int requestAdType) {

        if (null == m_mainActivity) {
            return "";
        }

        String strAdUnitID = "";
        switch (requestAdType) {
            case 1:
                strAdUnitID = m_mainActivity.getString(R.string.admob_reward_ad_id_1);
                break;
            case 2:
                strAdUnitID = m_mainActivity.getString(R.string.admob_reward_ad_id_2);
                break;
            case 3:
                strAdUnitID = m_mainActivity.getString(R.string.admob_reward_ad_id_3);
                break;
            case 4:
                strAdUnitID = m_mainActivity.getString(R.string.admob_reward_ad_id_4);
                break;
            default:
                break;
        }
        return strAdUnitID;
    }
    /**
     * A null activity leaves m_mainActivity unset, after which unit lookups come back empty and
     * refreshNativeAd returns at once.
     */
    private void _init(Activity mainActivity) {
        if (null == mainActivity) {
            return;
        }
        m_mainActivity = mainActivity;
        MobileAds.initialize(m_mainActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                GameLog.e(LOG_TAG, "onInitializationComplete");
            }
        });
    }
    private void _requestRewardedAd(int requestAdType) {


        GameLog.e(LOG_TAG, "requestRewardedAd");
        _downloadRewardedAd(requestAdType, 0);
    }
    /**
     * The retry count travels with the downloader, which copies it into m_retryTimes only when it
     * actually starts a load.
     */
    void _downloadRewardedAd(int requestAdType, int retryTimes) {
        // 统一在UI线程中进行广告请求
        AppActivity.getInstance().runOnUiThread(new RewardedAdDownloader(this, requestAdType, retryTimes));

    }

    public void closeNativeAd() {
        GameLog.e(LOG_TAG, "closeNativeAd");
        AppActivity.getInstance().hideNativeAd();
    }
    @Override
    protected void finalize( ) throws Throwable {
        super.finalize();
    }
    public NativeAd getNativeAd() {
        return m_nativeAd;
    }

    public boolean isPreDownloadingRewardAd() {
        return (ERewardedAdStatus.eDownloading == m_eRewardedAdStatus);
    }
    public boolean isRewardedAdReady() {

        return (ERewardedAdStatus.eDownloadReady == m_eRewardedAdStatus);
    }
    /**
     * With no ad held it starts a download unless one is running and returns without notifying the
     * JavaScript side. With an ad that is not ready it only logs.
     */
    public void playRewardedAd(int requestAdType) {
        // 广告为空时，返回
        if (null == m_rewardedAd) {
            GameLog.e(LOG_TAG, "showRewardedAd: null == m_rewardedAd");
            if (ERewardedAdStatus.eDownloading != m_eRewardedAdStatus) {
                preDownloadRewardedAd();
            }

            return;
        }
        // 不是准备状态时，返回
        else if (ERewardedAdStatus.eDownloadReady != m_eRewardedAdStatus) {
            GameLog.e(LOG_TAG, "playRewardedAd: ERewardedAdStatus.eReady != m_eRewardedAdStatus");
        }
        else {
            // This type, not the one used to download, is what the reward notification reports;
            // preloading always uses type 1.
            m_requestAdType = requestAdType;//更正最新的requestAdType再播放
            m_eRewardedAdStatus = ERewardedAdStatus.eCallPlay;
            // 播放完成回调
            m_rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    m_rewardedAd = null;
                    m_eRewardedAdStatus = ERewardedAdStatus.eIdle;
                    GameLog.e(LOG_TAG, "RewardedAd:onAdDismissedFullScreenContent: done.");

                    // 预下载视频
                    preDownloadRewardedAd();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    GameLog.e(LOG_TAG, "RewardedAd:onAdFailedToShowFullScreenContent.");
                    m_rewardedAd = null;
                    m_eRewardedAdStatus = ERewardedAdStatus.eIdle;
                    m_requestAdType = 0;
                    // 预下载视频
                    preDownloadRewardedAd();
                    // （广播）激励视频广告播放失败
                    JSBHelper.NotifyShowRewardedAdFailed();
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    m_eRewardedAdStatus = ERewardedAdStatus.ePlaying;
                    GameLog.e(LOG_TAG, "RewardedAd:onAdShowedFullScreenContent: done.");
                }
            });

            GameLog.e(LOG_TAG, "showRewardedAd: RewardedAd.show");
            // SpecialsBridge.rewardedAdShow gets the held ad, the activity and a listener that
            // reports the reward with m_requestAdType.
            AppActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameLog.e(LOG_TAG, "run: showRewardedAd: RewardedAd.show");
                    // 播放&领奖安全包装
                    SpecialsBridge.rewardedAdShow(
                            m_rewardedAd,
                            m_mainActivity,
                            new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // 领取广告中的奖励
                                    JSBHelper.NotifyRewardedAdReceivedRewards(m_requestAdType);
                                    // 预下载视频
                                    preDownloadRewardedAd();
                                }
                            });
                }
            });
        }
    }
    public void preDownloadRewardedAd() {
        _requestRewardedAd(1);
    }
    /**
     * The loaded ad is destroyed and dropped if the activity is finishing or changing
     * configuration, or is destroyed on API 17 and up where isDestroyed exists. Otherwise it
     * replaces the previous ad, which is destroyed first, and AppActivity shows it. Load failures
     * are only logged.
     */
    public void refreshNativeAd() {
        if (null == m_mainActivity) {
            return;
        }

        AdLoader.Builder builder =
                new AdLoader.Builder(m_mainActivity, m_mainActivity.getString(R.string.admob_native_ad_id));
        builder.forNativeAd(

                new NativeAd.OnNativeAdLoadedListener() {
                    // OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        GameLog.e(LOG_TAG, "refreshNativeAd callback");
                        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (m_mainActivity.isDestroyed())) || (m_mainActivity.isFinishing()) || (m_mainActivity.isChangingConfigurations())) {

                            nativeAd.destroy();
                            return;
                        }
                        // 释放前一个广告实例
                        if (m_nativeAd != null) {
                            m_nativeAd.destroy();
                        }
                        m_nativeAd = nativeAd;

                        AppActivity.getInstance().showNativeAd();

                    }
                });
        // Native video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // 处理加载错误
                String errorDescription = String.format("AdMob:nativeAd: domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.d( LOG_TAG, errorDescription);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
