// Stand-in for AppLovin MAX's event service (see AppLovinSdk, which logs each event).
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinEventService {
    void trackEvent(String name, Map<String, String> parameters);
}
