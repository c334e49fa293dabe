// Stand-in for Play Billing: told how consuming a purchase ends.
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
