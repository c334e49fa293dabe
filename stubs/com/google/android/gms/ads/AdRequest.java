// Stand-in for the AdMob SDK: one ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
