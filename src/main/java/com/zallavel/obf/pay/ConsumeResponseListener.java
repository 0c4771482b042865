/*
 * Writes the purchase token, response code and debug message of a consume request to the "paystep"
 * debug log; it neither retries nor reports to the game, so a failed consume shows only in the
 * log.
 */
package com.zallavel.obf.pay;

import com.android.billingclient.api.BillingResult;
import com.zallavel.sdk_manager.PlatformManager;

/**
 * Logs the result of consuming an in-app purchase.
 */
public class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        PlatformManager.DeBugLog("paystep", "consumed " + purchaseToken + " code=" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }
}
