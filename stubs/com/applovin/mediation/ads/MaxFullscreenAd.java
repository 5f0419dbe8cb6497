// Stand-in for what AppLovin MAX interstitial and rewarded ads share: no ad server is reached, so
// a load succeeds whenever the device has an active network, and showing a ready ad plays it
// through at once: displayed, revenue paid, hidden.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener getAdListener() {
        return listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The only failure here comes from the network state, with NO_NETWORK; real MAX loads can
        // also fail with no fill.
        if (network == null || !network.isConnected()) {
            listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_NETWORK));
            return;
        }
        ready = true;
        listener.onAdLoaded(new MaxAd(adUnitId, format));
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format);
        listener.onAdDisplayed(ad);
        onPlayed(ad);
        // No revenue listener check here: showAd needs one set first, while AppLovin MAX shows
        // without one.
        revenueListener.onAdRevenuePaid(ad);
        listener.onAdHidden(ad);
    }

    /** Called between display and revenue, for what a format reports while it plays. */
    void onPlayed(MaxAd ad) {
    }
}
