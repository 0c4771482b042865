// Stand-in for UMP's consent form (see UserMessagingPlatform): no form is ever required, only its
// dismissed listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
