// Stand-in for AppLovin MAX's SDK configuration handed to the initialisation listener (see
// AppLovinSdk): nothing here reads it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
