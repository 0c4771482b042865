/*
 * Adjust calls this when a purchase verification finishes; it writes the status, code and message
 * to the "paystep" debug log and passes nothing on to the game.
 */
package paybridge;

import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;
import com.zallavel.sdk_manager.PlatformManager;

/**
 * Logs the result of Adjust's Play Store purchase verification.
 */
public class PlayPurchaseVerifyListener implements OnPurchaseVerificationFinishedListener {

    @Override
    public void onVerificationFinished(AdjustPurchaseVerificationResult result) {
        PlatformManager.DeBugLog("paystep", "purchase verification: status=" + result.getVerificationStatus()
                + " code=" + result.getCode() + " message=" + result.getMessage());
    }
}
