/*
 * Sends events from Java to the game's JavaScript. Each public method turns its arguments into a
 * comma-joined string, with enums as ordinals, and queues the matching window.googleSdk call on
 * the engine's GL thread.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// Java -> JS: window.googleSdk.<Name>('a,b,c')
public class JSBHelper {
    /**
     * Values are appended as they are, so a null becomes "null". With no arguments the string is
     * empty, which gives calls such as NotifyShowRewardedAdFailed('').
     */
    private static void _callJS(String name, Object... args) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < args.length; ++i) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(args[i]);
        }
        RunJSCodeOnGLThread("window.googleSdk." + name + "('" + sb + "')");
    }

    public static void RunJSCodeOnGLThread(final String jsCode) {
        // Posts the script to the activity's GL thread, so it runs later rather than on the
        // caller's thread. This needs AppActivity.getInstance() to be set.
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    public static void AccountSuccessCallback(EAccountOperate eOperate, EAccountType eType, String account, String pass, String token) {
        // For example, eLogin, eDevice, "device42", "1", "0" becomes
        // AccountSuccessCallback('0,0,device42,1,0'), as AccountManagerTest expects.
        _callJS("AccountSuccessCallback", eOperate.ordinal(), eType.ordinal(), account, pass, token);
    }

    public static void AccountFailureCallback(int eStatusCode, EAccountType eType) {
        _callJS("AccountFailureCallback", eStatusCode, eType.ordinal());
    }

    public static void NotifyShowRewardedAdFailed() {
        _callJS("NotifyShowRewardedAdFailed");
    }

    public static void NotifyRewardedAdReceivedRewards(int requestAdType) {
        _callJS("NotifyRewardedAdReceivedRewards", requestAdType);
    }

    public static void BillingEnvInitSuccess() {
        _callJS("BillingEnvInitSuccess");
    }

    public static void BillingPayFailureCallback(EBillingStatusCode eStatusCode) {
        _callJS("BillingPayFailureCallback", eStatusCode.ordinal());
    }
}
