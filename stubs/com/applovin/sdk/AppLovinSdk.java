// Stand-in for the AppLovin MAX SDK entry point: the ad service cannot run here. One instance per
// process; initializeSdk reports at once with a configuration read from the device's locale.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private AppLovinSdkConfiguration configuration;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        sdk.configuration = new AppLovinSdkConfiguration(context);
        Log.d("AppLovinSdk", "initialized, country " + sdk.configuration.getCountryCode());
        listener.onSdkInitialized(sdk.configuration);
    }

    public void setMediationProvider(String provider) {
        Log.d("AppLovinSdk", "mediation provider: " + provider);
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Only logs here; AppLovin MAX opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.d("AppLovinSdk", "mediation debugger opened");
    }
}
