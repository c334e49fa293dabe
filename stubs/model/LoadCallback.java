// Stand-in for the ad-mediation host: told when an ad has loaded.
package model;

public interface LoadCallback {
    void onAdLoaded();
}
