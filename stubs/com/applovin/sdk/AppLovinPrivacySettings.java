// Stand-in for the AppLovin SDK's privacy flags: it keeps each value and logs it.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean isAgeRestrictedUser;
    private static boolean hasUserConsent;

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        isAgeRestrictedUser = value;
        Log.d("AppLovinSdk", "isAgeRestrictedUser: " + isAgeRestrictedUser);
    }

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
        Log.d("AppLovinSdk", "hasUserConsent: " + hasUserConsent);
    }
}
