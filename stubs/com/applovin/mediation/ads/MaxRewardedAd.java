// Stand-in for an AppLovin MAX rewarded ad, one object per ad unit id; see MaxFullscreenAd. While
// it plays it reports the video's start and completion and the user's reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final HashMap<String, MaxRewardedAd> instances = new HashMap<String, MaxRewardedAd>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        setAdListener(listener);
    }

    @Override
    void onPlayed(MaxAd ad) {
        MaxRewardedAdListener listener = (MaxRewardedAdListener) getAdListener();
        listener.onRewardedVideoStarted(ad);
        listener.onRewardedVideoCompleted(ad);
        // The reward has no label or amount here, unlike AppLovin MAX, whose reward carries both.
        listener.onUserRewarded(ad, new MaxReward());
    }
}
