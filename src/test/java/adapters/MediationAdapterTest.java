/*
 * Robolectric tests for MediationAdapter. Loaded interstitial and rewarded ads are stored in
 * loadedAds under their placement ids, and ads of different kinds get different cache keys.
 * Reloading the same placement replaces its entry with a new ad that keeps the earlier cache key.
 * A second test only checks that SplitInstallInfoProvider can be built with the application
 * context.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ads.InterstitialAd;
import ads.RewardedAd;

import core.AdapterOptions;
import core.InterstitialListener;
import core.RewardedListener;
import core.TaskRunner;

import model.AdMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import splitinstall.SplitInstallInfoProvider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediationAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Waits for the tasks handed to the task runner so far.
    private static void awaitTasks() throws InterruptedException {
        // Queues a latch countdown behind the tasks already on the runner, so this returns only
        // after they are done, provided the runner works in order; otherwise the assert fails
        // after five seconds.
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.run(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void loadedAdsStandUnderTheirPlacementIdsWithItsCacheKey() throws InterruptedException {
        MediationAdapter adapter = new MediationAdapter(new AdapterOptions());
        adapter.loadInterstitial(context, new AdMetadata("home"), new InterstitialListener() {
        });
        adapter.loadRewardedAd(context, new AdMetadata("level_end"), new RewardedListener() {
        });
        awaitTasks();
        InterstitialAd interstitial = (InterstitialAd) adapter.loadedAds.get("home");
        RewardedAd rewarded = (RewardedAd) adapter.loadedAds.get("level_end");
        // Two kinds of ad on two placements must not share a cache key.
        assertNotEquals(interstitial.cacheKey, rewarded.cacheKey);

        adapter.loadInterstitial(context, new AdMetadata("home"), new InterstitialListener() {
        });
        awaitTasks();
        InterstitialAd again = (InterstitialAd) adapter.loadedAds.get("home");
        assertNotSame(interstitial, again);
        // Same placement and kind: a new object with the same cache key replaces the old entry, so
        // the map still holds exactly two ads.
        assertEquals(interstitial.cacheKey, again.cacheKey);
        assertEquals(2, adapter.loadedAds.size());
    }

    @Test
    public void splitInstallInfoProviderIsMadeForAContext() {
        new SplitInstallInfoProvider(context);
    }
}
