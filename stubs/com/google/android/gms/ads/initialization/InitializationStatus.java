// Stand-in for the AdMob SDK: the state that initializing ends in.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
