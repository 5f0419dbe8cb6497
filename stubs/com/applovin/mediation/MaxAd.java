// Stand-in for an ad served through AppLovin MAX: no ad server is reached here, so an ad carries
// the id and format it was made for and plain values for the rest.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Always AppLovin here, while AppLovin MAX reports the network that served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return 0.01;
    }

    public String getPlacement() {
        return "default";
    }

    public String getCreativeId() {
        return "creative";
    }
}
