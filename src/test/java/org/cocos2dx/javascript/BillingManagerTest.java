/*
 * Tests BillingManager against the billing stub: connecting at startup and on demand, price
 * queries, the purchase flow with and without a Play Store or a payment, and consuming owned
 * purchases. Before each test the singleton is reset by reflection, the activity is started and
 * two USD products are registered. After each test the store is set back to unpaid, which also
 * clears owned purchases. Assertions count the scripts sent to JavaScript, the first being the
 * startup BillingEnvInitSuccess.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.js;
import static org.cocos2dx.javascript.AppActivityTest.lastJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private static final String INIT = "window.googleSdk.BillingEnvInitSuccess('')";
    private AppActivity activity;
    private BillingManager billing;

    // A new singleton, as in a new process.
    private static void forgetBillingManager() throws ReflectiveOperationException {
        java.lang.reflect.Field field = BillingManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        // With sInstance cleared, the next getInstance creates a new manager.
        field.set(null, null);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        forgetBillingManager();
        activity = AppActivityTest.start();
        billing = BillingManager.getInstance();
        // Prices are in micros: 990000 is USD 0.99 and 4990000 is USD 4.99, as the SetProductInfo
        // assertion expects.
        BillingClient.addProduct("gem_1", "USD", 990000);
        BillingClient.addProduct("gem_2", "USD", 4990000);
    }

    @After
    public void tearDown() {
        // Resets paid mode and clears owned purchases, so the next test starts with nothing owned.
        TestStore.setPaid(false);
    }

    /**
     * isGoogleStoreInstall looks up this package name, so installing it makes the Play Store count
     * as present.
     */
    private void installPlayStore() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
    }

    @Test
    public void connectsAtStartAndReconnectsWhenNotReady() throws ReflectiveOperationException {
        assertEquals(INIT, lastJs());
        forgetBillingManager();
        BillingManager fresh = BillingManager.getInstance();
        fresh.init(activity);
        fresh.QueryProductPrice("gem_1"); // not connected: connects instead
        List<String> scripts = js();
        // The fresh manager connects again and sends a second BillingEnvInitSuccess.
        assertEquals(2, scripts.size());
        assertEquals(INIT, scripts.get(1));
    }

    @Test
    public void pricesOfKnownProductsReachJs() {
        assertFalse(billing.isBillingPayConnected());
        // An unknown product produces no SetProductInfo and leaves the connected flag false.
        billing.QueryProductPrice("unknown");
        assertEquals(INIT, lastJs());
        assertFalse(billing.isBillingPayConnected());

        billing.QueryProductPrice("gem_1,gem_2");
        // Known products are joined as id#price, with ; between entries.
        assertEquals("window.googleSdk.SetProductInfo('gem_1#USD 0.99;gem_2#USD 4.99')", lastJs());
        assertTrue(billing.isBillingPayConnected());
    }

    @Test
    public void purchaseNeedsThePlayStoreAndAKnownProduct() {
        billing.preparePurchases("gem_1");
        // Without a Play Store, the wait dialog opens, failure code 2 is sent, and the dialog
        // closes again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("window.googleSdk.BillingPayFailureCallback('2')", lastJs());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        installPlayStore();
        billing.preparePurchases("unknown");
        // Still only the startup script and the earlier failure: an unknown product starts no
        // flow.
        assertEquals(2, js().size()); // no flow, no callback
    }

    @Test
    public void unpaidFlowGivesNoPayCallback() {
        installPlayStore();
        billing.preparePurchases("gem_1");
        // An unpaid flow sends nothing after the startup script.
        assertEquals(INIT, lastJs());
    }

    @Test
    public void paidFlowIsConsumedAndReported() {
        installPlayStore();
        TestStore.setPaid(true);
        billing.preparePurchases("gem_1");
        List<String> scripts = js();
        assertEquals(3, scripts.size());
        // A paid flow first sends the order info with a GPA. order id, then a successful
        // PayCallback.
        assertTrue(scripts.get(1), scripts.get(1).matches("window\\.googleSdk\\.OrderInfoCallback\\('GPA\\.[-0-9a-f]+,gem_1,.*'\\)"));
        assertTrue(scripts.get(2), scripts.get(2).startsWith("window.googleSdk.PayCallback('successful,gem_1,"));

        billing.searchPurchase(); // consumed: nothing is owned any more
        assertEquals(3, js().size());
    }

    @Test
    public void searchPurchaseConsumesWhatIsOwned() {
        TestStore.own("gem_2");
        billing.searchPurchase();
        // A purchase that is already owned is consumed and reported as a successful payment.
        assertTrue(lastJs().startsWith("window.googleSdk.PayCallback('successful,gem_2,"));
    }
}
