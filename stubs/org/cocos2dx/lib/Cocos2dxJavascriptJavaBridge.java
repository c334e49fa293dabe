// Stand-in for the game engine's JavaScript bridge: no script engine runs here, the script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJSBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
