// Stand-in for the ad-mediation host: the listener of an interstitial ad.
package core;

public interface InterstitialListener {
}
