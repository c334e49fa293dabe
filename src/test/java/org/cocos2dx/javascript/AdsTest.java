/*
 * Robolectric tests for both rewarded-ad wrappers and the AdMob native ad, driven through the
 * activity. They check the JavaScript notifications, the status flags and the views. Loads are
 * made to fail by removing the active network, and showing is made to fail by finishing the
 * activity. lastJs idles the main looper so that posted callbacks run before each assertion.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.lastJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.youying.unbeatenhero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = AppActivityTest.start();
    }

    private void goOffline() {
        // A null active network is how these tests make the next ad loads fail.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void admobRewardedLoadsAndPlays() {
        GoogleAdMobAds ads = activity.getGoogleAdMobAds();
        ads.playRewardedAd(3); // nothing loaded yet: starts the download
        // The download is in flight until the main looper runs the load callback, which the lastJs
        // call does.
        assertTrue(ads.isPreDownloadingRewardAd());
        lastJs();
        assertTrue(ads.isRewardedAdReady());

        ads.playRewardedAd(3);
        assertEquals("window.googleSdk.NotifyRewardedAdReceivedRewards('3')", lastJs());
        assertTrue(ads.isRewardedAdReady()); // the next one is preloaded
    }

    @Test
    public void admobShowFailureIsToldAndLoadFailureRetriesOnce() throws InterruptedException {
        GoogleAdMobAds ads = activity.getGoogleAdMobAds();
        ads.preDownloadRewardedAd();
        lastJs();
        activity.finish();
        goOffline();
        ads.playRewardedAd(1); // fails to show, the next download fails too
        assertEquals("window.googleSdk.NotifyShowRewardedAdFailed('')", lastJs());

        long end = System.currentTimeMillis() + 6000;
        // The AdMob retry runs on its own thread, so the test polls for up to six seconds, idling
        // the looper each round, until the status turns eDownloadFailed.
        while (ads.m_eRewardedAdStatus != ERewardedAdStatus.eDownloadFailed && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            lastJs();
        }
        assertEquals(ERewardedAdStatus.eDownloadFailed, ads.m_eRewardedAdStatus);
        long failures = ShadowLog.getLogsForTag(GoogleAdMobAds.LOG_TAG).stream()
                .filter(item -> item.msg.startsWith("RewardedAd:onAdFailedToLoad")).count();
        // Two failure logs: the first load and a single retry, after which the status is failed.
        assertEquals(2, failures);
    }

    @Test
    public void admobNativeAdIsShownAndClosed() {
        GoogleAdMobAds ads = activity.getGoogleAdMobAds();
        ads.refreshNativeAd();
        lastJs();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // showNativeAd adds its view last to the content frame, so it is the last child, and the
        // headline is that view's first child.
        View adView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(adView instanceof NativeAdView);
        TextView headline = (TextView) ((ViewGroup) adView).getChildAt(0);
        assertEquals(ads.getNativeAd().getHeadline(), headline.getText().toString());
        // The headline checked here ends with the native ad unit id taken from resources.
        assertTrue(headline.getText().toString().endsWith(activity.getString(R.string.admob_native_ad_id)));
        assertEquals(View.VISIBLE, adView.getVisibility());

        ads.closeNativeAd();
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void applovinPreloadWaitsForTheSdkThenPlays() {
        ApplovinMaxAds max = new ApplovinMaxAds(activity);
        max.preDownloadRewardedAd(); // the SDK is not initialized yet
        // Not downloading yet: the preload waits for SDK initialization, which finishes when
        // lastJs idles the looper.
        assertFalse(max.isPreDownloadingRewardAd());
        lastJs();
        assertTrue(max.isRewardedAdReady());

        max.playRewardedAd(2);
        assertEquals("window.googleSdk.NotifyRewardedAdReceivedRewards('2')", lastJs());
        assertTrue(max.isRewardedAdReady());
    }

    @Test
    public void applovinDisplayFailureIsToldAndLoadFailureRetries() {
        ApplovinMaxAds max = activity.getApplovinMaxAds();
        max.preDownloadRewardedAd();
        lastJs();
        activity.finish();
        goOffline();
        max.playRewardedAd(1);
        assertEquals("window.googleSdk.NotifyShowRewardedAdFailed('')", lastJs());
        assertTrue(max.isPreDownloadingRewardAd()); // first load failed, the retry waits

        // Advancing the main looper by two seconds lets the delayed retry run and fail, leaving
        // the wrapper neither downloading nor ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(max.isPreDownloadingRewardAd());
        assertFalse(max.isRewardedAdReady());
    }

    @Test
    public void applovinAdNoLongerReadyIsToldAndReloaded() throws Exception {
        ApplovinMaxAds max = activity.getApplovinMaxAds();
        max.preDownloadRewardedAd();
        lastJs();
        // Reflection reaches the private MaxRewardedAd, so it can be reloaded offline without the
        // wrapper knowing.
        Field rewardedAd = ApplovinMaxAds.class.getDeclaredField("m_rewardedAd");
        rewardedAd.setAccessible(true);
        goOffline();
        ((MaxRewardedAd) rewardedAd.get(max)).loadAd(); // the loaded ad is gone, the status still says ready
        lastJs();
        assertTrue(max.isRewardedAdReady());

        max.playRewardedAd(1);
        // Playing finds the ad not ready, tells JavaScript that showing failed, and starts a new
        // download.
        assertEquals("window.googleSdk.NotifyShowRewardedAdFailed('')", lastJs());
        assertTrue(max.isPreDownloadingRewardAd());
    }
}
