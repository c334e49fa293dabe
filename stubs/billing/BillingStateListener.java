// Stand-in for Play Billing: told how connecting to the store ends.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {
    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
