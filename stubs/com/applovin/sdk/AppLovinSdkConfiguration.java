// Stand-in for the AppLovin MAX SDK: the configuration that initializing ends in.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
