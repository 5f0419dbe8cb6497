// Stand-in for an AppLovin MAX error: only its code is read.
package com.applovin.mediation;

public class MaxError {
    public static final int NO_NETWORK = -1009;

    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
