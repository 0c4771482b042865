// Stand-in for AppLovin MAX's MaxReward, handed to MaxRewardedAdListener.onUserRewarded: nothing
// here reads it.
package com.applovin.mediation;

public class MaxReward {
}
