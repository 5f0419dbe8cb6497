// Stand-in for the reward of an AppLovin MAX rewarded ad; none of its members is read here.
package com.applovin.mediation;

public class MaxReward {
}
