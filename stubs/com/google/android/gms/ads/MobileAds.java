// Stand-in for the AdMob SDK: initializing completes at once; a load fails only when the device has no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    // Runs a load on the main thread: the error when the device is offline, else null.
    public static void load(Context context, LoadTask task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            task.done(network != null && network.isConnected() ? null
                    : new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error.", AdRequest.ERROR_DOMAIN));
        });
    }

    public interface LoadTask {
        void done(LoadAdError error);
    }
}
