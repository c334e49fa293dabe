/*
 * Connects in-app purchases to the game's JavaScript layer through one shared instance created on
 * first use. init must run first to build the client, and billingStartConnect opens the
 * connection. The readiness check calls billingStartConnect again whenever the client is missing
 * or not ready, so an entry point that fails it just returns and relies on a later call. Price
 * queries, purchase flows and purchase queries run asynchronously. They report back by building
 * window.googleSdk calls that JSBHelper runs on the GL thread, and every received purchase goes
 * through _handlePurchase to be reported and consumed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing.BillingStateListener;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchaseUpdateListener;
import billing.PurchasesQueryListener;
import billing.SkuDetailsListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    private static String LOG_TAG = "gangster_BillingManager";
    private static BillingManager sInstance = null;

    private Activity m_mainActivity = null;
    private PurchaseUpdateListener m_purchasesUpdatedListener = null;
    private BillingClient m_billingClient = null;
    /**
     * Becomes true once a price query returns a non-empty list and is never reset in this class;
     * isBillingPayConnected depends on it.
     */
    private boolean m_bProductsInit = false;

    /**
     * Returns the first entry of the g() list, or the literal text "null" when that list is null
     * or empty, so the JavaScript strings always get some value.
     */
    private String _getProductID(final com.android.billingclient.api.Purchase purchase) {
        List<String> skuList = purchase.g();
        if(skuList == null || skuList.isEmpty()) {
            return "null";
        }
        return skuList.get(0);
    }
    /**
     * Reports and consumes one purchase. With callback true it first sends OrderInfoCallback.
     * Then, only in the PURCHASED state, it starts an async consume whose listener sends
     * PayCallback on OK, reconnects on SERVICE_DISCONNECTED and otherwise reruns searchPurchase,
     * which brings the purchase back here with callback false.
     */
    private void _handlePurchase(final Purchase purchase, boolean callback) {
        final boolean success = (purchase == null);
        // A null purchase returns at once; a client that is not ready also returns, after
        // _isClientInit has started a reconnect, and nothing here retries this purchase.
        if(success || !_isClientInit()) {
            return;
        }

        final String productId = _getProductID(purchase);
        if(callback) {
            // The five values are joined by commas inside one quoted string, so the JavaScript
            // side gets a single argument such as 'a,b,c,d,e' and must split it itself.
            StringBuffer sb = new StringBuffer();
            sb.append("window.googleSdk.OrderInfoCallback('");
            sb.append(purchase.a());
            sb.append(",");
            sb.append(productId);
            sb.append(",");
            sb.append(purchase.e());
            sb.append(",");
            sb.append(purchase.d());
            sb.append(",");
            sb.append(purchase.f());
            sb.append("')");
            String jsCode = sb.toString();
            JSBHelper.RunJSCodeOnGLThread(jsCode);
        }

        // 消耗商品
        if(purchase.c() == Purchase.PurchaseState.PURCHASED) {
            ConsumeRequest consumeParams = ConsumeRequest
                    .builder()
                    .setPurchaseToken(purchase.e())
                    .build();
            ConsumeListener listener = new ConsumeListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    GameLog.e(LOG_TAG, "onConsumeResponse code = " + billingResult.b() + " ,  msg = " + billingResult.a() + " , purchaseToken = " + purchase.e() );
                    if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("window.googleSdk.PayCallback('");
                        // status
                        sb.append("successful,");
                        // productId
                        sb.append(productId);
                        sb.append(",");
                        sb.append(purchase.f());
                        sb.append(",");
                        // purchase token
                        sb.append(purchase.e());
                        sb.append("')");
                        String jsCode = sb.toString();
                        JSBHelper.RunJSCodeOnGLThread(jsCode);
                    }else if(billingResult.b() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                        billingStartConnect();
                    }else {

                        // Any other failure re-queries owned purchases, so a purchase whose
                        // consume keeps failing is sent to consume again each time this path runs.
                        searchPurchase();
                    }
                }
            };
            if (null != m_billingClient){

                m_billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }
    /**
     * Returns true only when the client exists and its b() is true; otherwise it starts a
     * reconnect as a side effect and returns false.
     */
    private boolean _isClientInit() {
        if (null == m_billingClient || !m_billingClient.b()) {
            // 未就绪时手动重连
            billingStartConnect();
            return false;
        }
        return true;
    }
    /**
     * Joins entries with semicolons into one quoted argument: ["x#A 1.99", "y#B 2.00"] becomes
     * window.googleSdk.SetProductInfo('x#A 1.99;y#B 2.00'). A null list sends nothing and an empty
     * list sends an empty argument.
     */
    private void _productInfo(java.util.List<String> infoList)
    {
        if(infoList == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < infoList.size(); ++i) {
            if(i > 0) {
                sb.append(";");
            }
            sb.append(infoList.get(i));
        }

        String jsCode = "window.googleSdk.SetProductInfo('" + sb.toString() + "')";
        JSBHelper.RunJSCodeOnGLThread(jsCode);
    }

    /**
     * Lazily created on the first call and the same instance is returned afterwards.
     */
    public static BillingManager getInstance() {
        if (null == sInstance) {
            sInstance = new BillingManager();
        }
        return sInstance;
    }

    public void QueryProductPrice( String strProductIDs)
    {
        if(!_isClientInit()) {
            GameLog.e(LOG_TAG, "QueryProductPrice not init.");
            return;
        }
        GameLog.e(LOG_TAG, String.format("QueryProductPrice(%s)", strProductIDs));

        // split never returns null and drops trailing empty pieces, so the length check fires only
        // for input made only of commas such as ","; an empty string gives one empty ID, and "a,
        // b" asks for "a" and " b".
        String[] productIDs = strProductIDs.split(",");
        if(productIDs == null || productIDs.length == 0) {
            GameLog.e(LOG_TAG, "QueryProductPrice: strProductIDs empty");
            return;
        }

        List<String> list = new ArrayList<>();
        for (int k = 0; k < productIDs.length; k++) {
            list.add(productIDs[k]);
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(list)
                .setType(BillingClient.SkuType.INAPP);
        m_billingClient.querySkuDetailsAsync(params.a(), new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                GameLog.e(LOG_TAG, "onSkuDetailsResponse code = " + billingResult.b() + " ,  msg = " + billingResult.a() );
                if(list == null || list.isEmpty()) {
                    GameLog.e(LOG_TAG, "QueryProductPrice result is empty");
                    return;
                }
                // Set on any non-empty list, whatever the response code.
                m_bProductsInit = true;
                // 自有的数据结构输出
                List<String> infoList = new ArrayList();
                for(SkuDetails item: list) {
                    // Each entry is d(), then '#', then c(), then b() divided by one million with
                    // two decimals and grouping. For b() = 1990000 the tail is " 1.99", and for
                    // 1234500000 it is " 1,234.50" in an English locale, because the default
                    // locale chooses the separators.
                    String printMsg = new StringBuffer()
                            .append(item.d())
                            .append("#")
                            .append(item.c())
                            .append(String.format(" %,.2f", item.b() / 1000000.0))
                            .toString();
                    infoList.add(printMsg);
                }
                _productInfo(infoList);
            }
        });
    }
    /**
     * Does nothing until init has built a client. On OK it tells the JavaScript side billing is
     * ready. SERVICE_DISCONNECTED and a later disconnect both call this method again at once, with
     * no delay or limit, and other setup codes are only logged.
     */
    public void billingStartConnect() {
        if (m_billingClient != null) {
            m_billingClient.startConnection(new BillingStateListener() {
                @Override
                public void onSetupFinished(@NonNull BillingResult billingResult) {
                    GameLog.e(LOG_TAG, "onBillingSetupFinished code = " + billingResult.b() + " ,  msg = " + billingResult.a() );
                    if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
                        JSBHelper.BillingEnvInitSuccess();
                    }else if(billingResult.b() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                        // 手动重连
                        billingStartConnect();
                    }
                }
                @Override
                public void onDisconnected() {
                    // 手动重连
                    billingStartConnect();
                }
            });
        }
    }
    /**
     * Only the first call takes effect: it keeps the activity and builds the client with the
     * purchase listener, and later calls are ignored. It does not connect by itself.
     */
    public void init(Activity mainActivity) {

        if (null == m_mainActivity) {
            m_mainActivity = mainActivity;
            m_purchasesUpdatedListener =  new PurchaseUpdateListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                    // Only OK with a list reports purchases, each with callback true; cancellation
                    // and other codes are ignored.
                    if (billingResult.b() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            _handlePurchase(purchase, true);
                        }
                    } else if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED) {

                    } else {

                    }
                }
            };
            m_billingClient = BillingClient.newBuilder(m_mainActivity)
                    .setListener(m_purchasesUpdatedListener)
                    .b()
                    .a();
        }
    }
    /**
     * isProductsInit is tested first, so the readiness check and any reconnect it starts run only
     * after prices have loaded.
     */
    public boolean isBillingPayConnected() {
        return (isProductsInit() && _isClientInit());
    }
    public boolean isProductsInit() {
        return m_bProductsInit;
    }
    /**
     * Returns true only when launching the purchase screen gives OK; the purchase itself arrives
     * later through the listener set in init. Each failure path reports a status code to the
     * JavaScript side first.
     */
    public boolean payBilling(SkuDetails skuDetails) {
        if(!AppActivity.getInstance().isGoogleStoreInstall()) {
           JSBHelper.BillingPayFailureCallback(EBillingStatusCode.eNoGooglePlay);
           return false;
        }
        if(m_billingClient == null || skuDetails == null) {
            JSBHelper.BillingPayFailureCallback(EBillingStatusCode.eFailure);
            return false;
        }
        // Build the billing flow params for this product
        BillingFlowParams purchaseParams = BillingFlowParams
                .b()
                .setSkuDetails(skuDetails)
                .a();
        // Invoke the method to bind the purchase flow to the activity.
        // Return a response code back synchronously.
        BillingResult billingResult =
                m_billingClient.launchBillingFlow(m_mainActivity, purchaseParams);
        if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
            return true;
        }
        JSBHelper.BillingPayFailureCallback(EBillingStatusCode.eFailure);
        return false;
    }
    /**
     * Looks up one product ID and pays with the response entry whose d() equals it. The wait
     * dialog appears only after the readiness check passes and is hidden first thing in the
     * response. An empty list or no match therefore closes the dialog with no payment and no
     * failure callback.
     */
    public void preparePurchases(@NonNull final String strProductID)
    {
        if(!_isClientInit()) {
            GameLog.e(LOG_TAG, "queryPurchases not init.");
            return;
        }
        GameLog.e(LOG_TAG, String.format("queryPurchases(%s)", strProductID));

        List<String> list = new ArrayList<>();
        list.add(strProductID);

        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(list)
                .setType(BillingClient.SkuType.INAPP);

        // show wait dialog
        AppActivity.getInstance().showWaitDialog();

        m_billingClient.querySkuDetailsAsync(params.a(), new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {

                AppActivity.getInstance().hideWaitDialog();

                GameLog.e(LOG_TAG, "onSkuDetailsResponse code = " + billingResult.b() + " ,  msg = " + billingResult.a() );
                if(list == null || list.isEmpty()) {
                    GameLog.e(LOG_TAG, "queryPurchases list is empty");
                    return;
                }

                List<com.android.billingclient.api.SkuDetails> skuDetailsList = new ArrayList<>();
                com.android.billingclient.api.SkuDetails skuDetails = null;
                for(SkuDetails item: list) {
                    if(strProductID.equals(item.d())) {
                        GameLog.e(LOG_TAG, String.format("queryPurchases: sku=%s", item.d()));
                        skuDetails = item;
                        break;
                    }
                }

                if(skuDetails != null) {
                    payBilling(skuDetails);
                }
            }
        });
    }
    /**
     * Passes each owned purchase to _handlePurchase with callback false, which skips
     * OrderInfoCallback but still consumes and sends PayCallback; an empty OK list does nothing.
     */
    public void searchPurchase() {
        if (!_isClientInit()) {
            return;
        }

        BillingClient billingClient = m_billingClient;
        
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesQueryListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<com.android.billingclient.api.Purchase> list) {
                GameLog.e(LOG_TAG, "queryPurchasesAsync code = " + billingResult.b() + " getPurchasesList = " + list.toString() );
                if (billingResult.b() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                    for (com.android.billingclient.api.Purchase purchase : list) {
                        _handlePurchase(purchase, false);
                    }
                }else if (billingResult.b() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    billingStartConnect();
                }
            }
        });
    }
}
