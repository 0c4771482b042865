/*
 * Forwards a purchase call's outcome to the game-side listener given at construction: a success
 * carries its order details through unchanged and in the same order, and a failure carries only
 * its error text.
 */
package paybridge;

import com.zallavel.lib_commons.SfIsPayOrderListener;
import com.zallavel.lib_commons.SfPayCallListener;

/**
 * Hands a purchase attempt's result on to the game's SfIsPayOrderListener.
 */
public class SfPayCallAdapter implements SfPayCallListener {
    private final SfIsPayOrderListener listener;

    public SfPayCallAdapter(SfIsPayOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSucceed(String orderId, String purchaseToken, float revenue, String currency, String productId, String signature, String goodsExtra) {
        // The listener must not be null: each callback calls it directly, so a null one would
        // throw NullPointerException on the first outcome.
        listener.PaySucceedWithGoods(orderId, purchaseToken, revenue, currency, productId, signature, goodsExtra);
    }

    @Override
    public void onFailed(String error) {
        listener.PayFail(error);
    }
}
