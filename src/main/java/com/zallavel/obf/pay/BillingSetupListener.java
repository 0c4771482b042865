package com.zallavel.obf.pay;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.zallavel.googlePlay.GooglePayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The one connection attempt's listener: answers every connect listener queued while it ran, once,
 * and clears connecting so the next caller may start a new attempt.
 */
public class BillingSetupListener implements BillingClientStateListener {

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        for (BillingClientStateListener listener : takePending()) {
            listener.onBillingSetupFinished(billingResult);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        for (BillingClientStateListener listener : takePending()) {
            listener.onBillingServiceDisconnected();
        }
    }

    /**
     * Empties the queue and clears connecting under the lock; the listeners are answered outside
     * it.
     */
    private static List<BillingClientStateListener> takePending() {
        synchronized (GooglePayManager.lock) {
            List<BillingClientStateListener> listeners = new ArrayList<>(GooglePayManager.pendingConnectListeners);
            GooglePayManager.pendingConnectListeners.clear();
            GooglePayManager.connecting = false;
            return listeners;
        }
    }
}
