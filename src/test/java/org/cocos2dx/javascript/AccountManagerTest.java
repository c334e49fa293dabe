/*
 * Tests AccountManager by checking the JavaScript calls it produces. Device login and switch use
 * ANDROID_ID, cached account info comes back on the next autoLogin, Google and Facebook logins
 * open a picker when the cached token is "0", and the default language follows the system locale.
 * Each test starts a fresh AppActivity and reads the latest script through AppActivityTest.lastJs.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.lastJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private AppActivity activity;
    private final AccountManager accounts = AccountManager.getInstance();

    @Before
    public void setUp() {
        activity = AppActivityTest.start();
    }

    private void setDeviceId(String deviceId) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    private void cache(EAccountType type, String account, String pass, String token) {
        accounts.CacheAccountInfo(type.ordinal(), account, pass, token);
        lastJs(); // runs the UI thread's queue
    }

    // Picks an account in the picker that the last sign-in opened (null: none), or backs out.
    private String pick(int resultCode, String accountName) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A null account name gives a null result intent, which the Google path reports as a
        // failed task.
        Intent result = accountName == null ? null : new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, accountName);
        shadowOf(activity).receiveResult(picker, resultCode, result);
        return lastJs();
    }

    @Test
    public void deviceLoginAndSwitchUseTheDeviceId() {
        setDeviceId("device42");
        accounts.autoLogin();
        // Read as operation 0 (login), type 0 (device), account equal to the device id, pass "1"
        // and token "0"; the leading 1 below is the switch operation.
        assertEquals("window.googleSdk.AccountSuccessCallback('0,0,device42,1,0')", lastJs());
        accounts.switchLoginWithDevice();
        assertEquals("window.googleSdk.AccountSuccessCallback('1,0,device42,1,0')", lastJs());
    }

    @Test
    public void withoutDeviceIdLoginAndSwitchFail() {
        setDeviceId(null);
        accounts.autoLogin();
        // Without a device id, login fails with code 3 and switch with code 5, both with device
        // type 0.
        assertEquals("window.googleSdk.AccountFailureCallback('3,0')", lastJs());
        accounts.switchLoginWithDevice();
        assertEquals("window.googleSdk.AccountFailureCallback('5,0')", lastJs());
    }

    @Test
    public void cachedAccountIsReadBackByTheNextLogin() {
        // Cached values come back unchanged on the next autoLogin, and caching a Google account
        // makes Google the last login type.
        cache(EAccountType.eDevice, "player", "pw", "tok");
        accounts.autoLogin();
        assertEquals("window.googleSdk.AccountSuccessCallback('0,0,player,pw,tok')", lastJs());

        cache(EAccountType.eGoogle, "player@gmail.com", "g1", "code");
        assertEquals(EAccountType.eGoogle.ordinal(), accounts.getLastLoginAccountType());
        accounts.autoLogin();
        assertEquals("window.googleSdk.AccountSuccessCallback('0,1,player@gmail.com,g1,code')", lastJs());
    }

    @Test
    public void googleAndFacebookWithoutTokenAskThePicker() {
        // Each case holds a regex for the success arguments. Google sends the email, a numeric id
        // and a server auth code; Facebook sends a numeric user id, pass 1 and a token.
        Object[][] cases = {{EAccountType.eGoogle, "0,1,player@gmail\\.com,\\d+,4/[-0-9a-f]+"}, {EAccountType.eFacebook, "0,2,\\d+,1,[-0-9a-f]+"}};
        for (Object[] c : cases) {
            EAccountType type = (EAccountType) c[0];
            cache(type, "player@gmail.com", "1", "0");
            accounts.autoLogin();
            String js = pick(Activity.RESULT_OK, "player@gmail.com");
            assertTrue(js, js.matches("window\\.googleSdk\\.AccountSuccessCallback\\('" + c[1] + "'\\)"));

            accounts.autoLogin();
            // Backing out of the picker gives cancel code 6 together with the account type.
            assertEquals("window.googleSdk.AccountFailureCallback('6," + type.ordinal() + "')", pick(Activity.RESULT_CANCELED, null));
        }
        // A picker opened directly and answered OK without an account reports the operation's
        // failure code: 5 for switch, 4 for bind.
        activity.showSelectGoogleAccount(EAccountOperate.eSwitch);
        assertEquals("window.googleSdk.AccountFailureCallback('5,1')", pick(Activity.RESULT_OK, null));
        activity.showSelectFacebookAccount(EAccountOperate.eBind);
        assertEquals("window.googleSdk.AccountFailureCallback('4,2')", pick(Activity.RESULT_OK, null));
    }

    @Test
    public void languageFollowsTheSystemLocale() {
        // zh-rCN and zh-rSG map to Simplified Chinese, zh-rTW to Traditional Chinese, ja to
        // Japanese, and fr to English.
        String[][] cases = {{"zh-rCN", "SimplifiedChinese"}, {"zh-rSG", "SimplifiedChinese"}, {"zh-rTW", "TraditionalChinese"},
                {"ja", "Japanese"}, {"fr", "English"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // A new activity is started after the qualifiers change, so init runs again under the
            // new locale.
            AppActivityTest.start();
            assertEquals(c[0], EAppLanguage.valueOf(c[1]).ordinal(), accounts.getDefaultLanguage());
        }
    }
}
