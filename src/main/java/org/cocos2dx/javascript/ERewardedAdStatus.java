/*
 * Stages of a rewarded ad, from idle through downloading to playing.
 */
package org.cocos2dx.javascript;

public enum ERewardedAdStatus {
    eIdle,
    eWaitToDownload,
    eDownloading,
    eDownloadFailed,
    eDownloadReady,
    eCallPlay,
    ePlaying,
}
