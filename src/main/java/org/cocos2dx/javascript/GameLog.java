/*
 * Wraps Android error logging and reads ANDROID_ID through the current AppActivity, so getDeviceId
 * needs onCreate to have run.
 */
package org.cocos2dx.javascript;

import android.provider.Settings;
import android.util.Log;

public class GameLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    // 设备ID(ANDROID_ID), 没有时返回空串.
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(AppActivity.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId == null ? "" : deviceId;
    }
}
