// Stand-in for the ad-mediation host: the listener of a rewarded ad.
package core;

public interface RewardedListener {
}
