/*
 * Wraps one AppLovin MAX rewarded ad and tracks it in an ERewardedAdStatus field that gates
 * loading and showing. Construction starts SDK initialization. A preDownloadRewardedAd call made
 * before initialization finishes is parked as eWaitToDownload and replayed once the ad object
 * exists. The SDK listener callbacks move the status through downloading, ready, playing and idle.
 * They start the next load after an ad closes, fails to show or rewards the user, and report
 * rewards and display failures to the script side through JSBHelper.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.youying.unbeatenhero.R;

import java.util.concurrent.TimeUnit;

//applovin-max广告.
public class ApplovinMaxAds  implements MaxRewardedAdListener {
    private static String LOG_TAG = "gangster_"+ ApplovinMaxAds.class.getSimpleName();
    /**
     * At 2, a failed load is retried once: the first failure (attempt 1) retries after 2^1 = 2
     * seconds, and the second reaches 2 and marks eDownloadFailed.
     */
    private static int s_MAX_TRY_TIMES = 2; //最大尝试下载广告次数.

    private Activity m_mainActivity = null;
    private MaxRewardedAd m_rewardedAd = null;
    private ERewardedAdStatus m_eRewardedAdStatus = ERewardedAdStatus.eIdle;
    private int m_retryAttempt = 0;
    /**
     * Caller-supplied tag that playRewardedAd stores and the reward notification passes back; it
     * is reset to 0 when display fails.
     */
    private int m_requestAdType = 0;


    public ApplovinMaxAds(Activity mainActivity){
        _init(mainActivity);
    }

    private void _init(Activity mainActivity){
        GameLog.e(LOG_TAG,"_init");
        if(mainActivity != null) {
            m_mainActivity = mainActivity;
            AppLovinSdk.getInstance(m_mainActivity).setMediationProvider( "max" );
            AppLovinSdk.initializeSdk(m_mainActivity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    GameLog.e(LOG_TAG,"onInitializationComplete");

                    final String rewardAdId = m_mainActivity.getString(R.string.applovin_reward_ad_id);
                    m_rewardedAd = MaxRewardedAd.getInstance( rewardAdId, m_mainActivity);
                    m_rewardedAd.setListener(ApplovinMaxAds.this);

                    // Replays a download that was requested before the ad object existed.
                    if(ERewardedAdStatus.eWaitToDownload == m_eRewardedAdStatus){
                        preDownloadRewardedAd();
                    }
                }
            });
        }
    }

    public boolean isPreDownloadingRewardAd(){
        return m_eRewardedAdStatus == ERewardedAdStatus.eDownloading;
    }

    public boolean isRewardedAdReady(){
        return (m_eRewardedAdStatus == ERewardedAdStatus.eDownloadReady);
    }

    @Override
    public void onAdClicked(final MaxAd ad){
        GameLog.e(LOG_TAG,"onAdClicked");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error){
        GameLog.e(LOG_TAG,"onAdDisplayFailed");
        // Resetting to eIdle first lets preDownloadRewardedAd start a fresh load, since it refuses
        // only while eDownloading.
        m_eRewardedAdStatus = ERewardedAdStatus.eIdle;
        m_requestAdType = 0;
        preDownloadRewardedAd();
        JSBHelper.NotifyShowRewardedAdFailed();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad){
        GameLog.e(LOG_TAG,"onAdDisplayed");
        m_eRewardedAdStatus = ERewardedAdStatus.ePlaying;
    }

    @Override
    public void onAdHidden(final MaxAd ad){
        m_eRewardedAdStatus = ERewardedAdStatus.eIdle;
        GameLog.e(LOG_TAG,"onAdHidden");
        preDownloadRewardedAd();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error){
        final String strError = String.format("RewardedAd:onAdLoadFailed: code=%d, msg=%s",error.getCode(),error.getMessage());
        GameLog.e(LOG_TAG,strError);

        // Retry with exponentially increasing delays, capped at 64 seconds.
        m_retryAttempt ++;
        if(m_retryAttempt < s_MAX_TRY_TIMES) {
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, m_retryAttempt ) ) );
            // new Handler() binds to the calling thread's Looper. The status stays eDownloading
            // during the wait, so preDownloadRewardedAd calls are ignored until the retry settles.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != m_rewardedAd) {
                        m_rewardedAd.loadAd();
                    }
                }
            }, delayMillis);
        }
        else{
            m_eRewardedAdStatus = ERewardedAdStatus.eDownloadFailed;
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad){
        GameLog.e(LOG_TAG,"onAdLoaded:done");
        m_eRewardedAdStatus = ERewardedAdStatus.eDownloadReady;
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad){
        GameLog.e(LOG_TAG,"onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad){
        GameLog.e(LOG_TAG,"onRewardedVideoStarted");
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward){
        GameLog.e(LOG_TAG,String.format("onUserRewarded: m_requestAdType=%d",m_requestAdType));
        JSBHelper.NotifyRewardedAdReceivedRewards(m_requestAdType);
        preDownloadRewardedAd();
    }

    public void playRewardedAd(int requestType) {
        GameLog.e(LOG_TAG,String.format("playRewardedAd:status=%d",m_eRewardedAdStatus.ordinal()));
        // Only a ready ad is shown. eIdle or eDownloadFailed starts a download instead, and any
        // other status (downloading, waiting, playing) makes the call do nothing.
        if(ERewardedAdStatus.eDownloadReady == m_eRewardedAdStatus){
            m_requestAdType = requestType;
            // eCallPlay marks the show request until onAdDisplayed or onAdDisplayFailed moves it
            // on.
            m_eRewardedAdStatus = ERewardedAdStatus.eCallPlay;
            if(m_rewardedAd != null && m_rewardedAd.isReady()){
                m_rewardedAd.showAd();
            }
            else{
                // An ad marked ready that the SDK no longer reports ready takes the
                // display-failure path with null arguments. That path resets the status, reloads
                // and notifies the failure.
                onAdDisplayFailed(null, null);
            }
        }
        else if(ERewardedAdStatus.eIdle == m_eRewardedAdStatus || ERewardedAdStatus.eDownloadFailed == m_eRewardedAdStatus){
            preDownloadRewardedAd();
        }
    }

    public void preDownloadRewardedAd(){
        GameLog.e(LOG_TAG,"preDownloadRewardedAd");
        if(m_eRewardedAdStatus == ERewardedAdStatus.eDownloading){
            GameLog.e(LOG_TAG,"already downloading ignored.");
            return;
        }

        if(m_rewardedAd != null){
            // Each fresh download resets the retry counter, so onAdLoadFailed gets its full retry
            // budget again.
            m_retryAttempt = 0;
            m_eRewardedAdStatus = ERewardedAdStatus.eDownloading;
            GameLog.e(LOG_TAG,"start download.");
            m_rewardedAd.loadAd();
        }
        else{
            GameLog.e(LOG_TAG,"init not finished, wait to download.");
            m_eRewardedAdStatus = ERewardedAdStatus.eWaitToDownload;
        }
    }
}
