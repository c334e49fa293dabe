/*
 * Shared helpers for the Robolectric tests, plus a startup check. start builds and resumes
 * AppActivity, and js and lastJs idle the main looper, then collect the scripts logged under the
 * bridge's tag. The test checks that startup sets the instance, creates the managers and sends the
 * first billing callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static AppActivity start() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    // The scripts that reached the engine's bridge, after the main thread ran what was posted to it.
    static List<String> js() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static String lastJs() {
        List<String> scripts = js();
        // Returns null when no script has been logged yet.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    @Test
    public void startSetsEverythingGoing() {
        AppActivity activity = start();

        assertEquals(activity, AppActivity.getInstance());
        assertEquals("window.googleSdk.BillingEnvInitSuccess('')", lastJs());
        assertNotNull(activity.getGoogleAdMobAds());
        assertNotNull(activity.getApplovinMaxAds());
        assertNotNull(AccountManager.getInstance().getGoogleSignInClient());
    }
}
