// Stand-in for the Adjust SDK's OnPurchaseVerificationFinishedListener (see Adjust).
package com.adjust.sdk;

public interface OnPurchaseVerificationFinishedListener {
    void onVerificationFinished(AdjustPurchaseVerificationResult result);
}
