// Stand-in for the configuration the AppLovin SDK gets at start: the device's country comes from
// the context's locale, and consent applies in the EEA, the UK and Switzerland.
package com.applovin.sdk;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private static final Set<String> CONSENT_COUNTRIES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        // Here the country is the locale's, not the one AppLovin's servers find for the device.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public ConsentDialogState getConsentDialogState() {
        String country = getCountryCode();
        if (country.isEmpty()) {
            return ConsentDialogState.UNKNOWN;
        }
        return CONSENT_COUNTRIES.contains(country) ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }
}
