/*
 * Waits 2000 ms on its own thread, then asks the ads object to load the same ad type with
 * m_retryTimes plus one, so attempt 0 becomes 1; an interrupt skips the retry.
 */
package org.cocos2dx.javascript;

class RetryThread extends Thread {

    final AdMobRewardedAdLoadCallback callback;

    RetryThread(AdMobRewardedAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        try {
            Thread.sleep(2000);

            RewardedAdDownloader downloader = callback.downloader;
            GoogleAdMobAds ads = downloader.ads;
            ads._downloadRewardedAd(downloader.adType, ads.m_retryTimes + 1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
