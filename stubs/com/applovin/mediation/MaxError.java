// Stand-in for AppLovin MAX's MaxError (see com.applovin.mediation.ads.MaxFullscreenAd): why a load
// or a display failed.
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
