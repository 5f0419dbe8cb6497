/*
 * Bridges the AppLovin MAX SDK to Unity for interstitial and rewarded ads, reporting each step as
 * a string message through PrideNorADMsgSender. Init first lets BaseADS parse the ad unit id lists
 * and then starts the SDK. The SDK's asynchronous callback settles consent and only then builds
 * one ad object per id, with revenue and event listeners, stored in two maps keyed by id. Load and
 * Show calls act only on ids found in those maps, so calls made before the InitSDK_Success message
 * fall into the "not in map" branch. Rewarded ads share one rewardId field between their listeners
 * to pair a reward with the close that follows it.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplovinAdapter extends BaseADS {
    public String sdk = "applovin";
    private Activity mActivity;
    /**
     * Interstitial ad objects keyed by ad unit id, filled once by InitInsertAds; a duplicate id in
     * the config replaces the earlier entry.
     */
    private HashMap<String, MaxInterstitialAd> insertAds = new HashMap<String, MaxInterstitialAd>();
    /**
     * Rewarded ad objects keyed by ad unit id, filled by InitVideoAds in the same way.
     */
    private HashMap<String, MaxRewardedAd> videoAds = new HashMap<String, MaxRewardedAd>();

    @Override
    public void Init(Activity activity, JSONObject appConfig) {
        // Must run first: it fills interstitialIds and videoIds, which InitSDK later loops over
        // inside the SDK callback.
        super.Init(activity, appConfig);

        mActivity = activity;
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // Initialization is asynchronous: Init returns before any ad object exists, and everything
        // in the listener runs later.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // When consent rules apply, consent is left unset and Unity is told with
                // InitSDK_GDPR; AcceptGdpr sets it once the user agrees. In every other state
                // consent is granted here, and setup continues in all three cases.
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    PrideNorADMsgSender.SendInitMessageToUnity(sdk,ADMessage.InitSDK_GDPR, sdk + " InitSDK_GDPR");
                    Log.d("PrideNorADS", sdk + " ConsentDialogState:APPLIES");
                } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
                    Log.d("PrideNorADS", sdk + " ConsentDialogState:DOES_NOT_APPLY");
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
                    Log.d("PrideNorADS", sdk + " ConsentDialogState:NOT_FOUNT_STATE");
                }

                // Opens the SDK's mediation debugger only when ADManager.IsDebug() returns true.
                if(ADManager.IsDebug()) {
                    AppLovinSdk.getInstance(mActivity).showMediationDebugger();
                }

                InitSDK();
            }
        });
    }

    /**
     * Builds both maps before SetInit and the success message, so by the time Unity hears
     * InitSDK_Success every configured id can be loaded and shown.
     */
    private void InitSDK(){
        InitInsertAds();
        InitVideoAds();
        SetInit();
        PrideNorADMsgSender.SendInitMessageToUnity(sdk, ADMessage.InitSDK_Success, sdk + " onSdkInitialized");
        Log.d("PrideNorADS", sdk + " onSdkInitialized");
    }

    private void InitInsertAds(){
        for (int i = 0; i < interstitialIds.length(); i++) {
            String insertId = "";
            // A read failure is only printed and leaves insertId empty; the ad object is still
            // created and stored under that empty key.
            try {
                insertId = interstitialIds.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(insertId, mActivity);
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {
                    final double revenue = ad.getRevenue();

                    // The country code comes from the SDK configuration, not from the ad itself.
                    final String countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
                    final String networkName = ad.getNetworkName();
                    final String adUnitId = ad.getAdUnitId();
                    final MaxAdFormat adFormat = ad.getFormat();
                    final String placement = ad.getPlacement();
                    final String creativeId = ad.getCreativeId();

                    Log.d("PrideNorADS", String.format("onAdRevenuePaid Revenue %f countryCode %s networkName %s adUnitId %s adFormat %s placement %s creativeId %s", revenue, countryCode, networkName, adUnitId, adFormat.getLabel(), placement, creativeId));

                    // Joins the fields with hyphens in a fixed order: revenue, country, network,
                    // unit id, format label, placement, creative id. For example, revenue 0.0125
                    // from country US gives a string beginning "0.0125-US-", which travels as the
                    // third field of an AdRevenueCallback message.
                    String adInfo = revenue + "-" + countryCode + "-" + networkName + "-" + adUnitId + "-" + adFormat.getLabel() + "-" + placement + "-" + creativeId;
                    PrideNorADMsgSender.SendADRevenueMessageToUnity(sdk, ADMessage.Ad_Revenue, adInfo);
                }
            });
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdLoaded");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Loaded, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdLoadFailed:" + adUnitId + ":" +  error.getCode());
                    // No MaxAd exists on a load failure, so the network field is sent as "none";
                    // display failures below reuse the same Ad_Error message.
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Error, adUnitId, "none");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayed");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Played, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdHidden");
                    // Closing an interstitial is reported as Ad_Cancel; this format has no
                    // separate completed message.
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Cancel, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdClicked");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Click, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayFailed:" + ad.getAdUnitId() + ":" +  error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Error, ad.getAdUnitId(), "none");
                }
            });

            insertAds.put(insertId, interstitialAd);
        }
    }

    private void InitVideoAds(){
        for (int i = 0; i < videoIds.length(); i++) {
            String videoId = "";
            try {
                videoId = videoIds.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rewarded ads come from MaxRewardedAd.getInstance rather than a constructor; read
            // failures are handled as they are for interstitials.
            MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(videoId, mActivity);
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {
                    final double revenue = ad.getRevenue();

                    final String countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
                    final String networkName = ad.getNetworkName();
                    final String adUnitId = ad.getAdUnitId();
                    final MaxAdFormat adFormat = ad.getFormat();
                    final String placement = ad.getPlacement();
                    final String creativeId = ad.getCreativeId();

                    Log.d("PrideNorADS", String.format("onAdRevenuePaid Revenue %f countryCode %s networkName %s adUnitId %s adFormat %s placement %s creativeId %s", revenue, countryCode, networkName, adUnitId, adFormat.getLabel(), placement, creativeId));

                    String adInfo = revenue + "-" + countryCode + "-" + networkName + "-" + adUnitId + "-" + adFormat.getLabel() + "-" + placement + "-" + creativeId;
                    PrideNorADMsgSender.SendADRevenueMessageToUnity(sdk, ADMessage.Ad_Revenue, adInfo);
                }
            });
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    // Start and completion are only logged; Unity learns of playback from
                    // onAdDisplayed and of the reward from onAdHidden.
                    Log.d("PrideNorADS", sdk + " onRewardedVideoStarted");
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onRewardedVideoCompleted");
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    Log.d("PrideNorADS", sdk + " onUserRewarded");
                    // The reward is not sent yet; the unit id is remembered so that onAdHidden can
                    // pay it out when the ad closes.
                    rewardId = ad.getAdUnitId();
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdLoaded");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Loaded, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdLoadFailed:" + adUnitId + ":" +  error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Error, adUnitId, "none");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayed");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Played, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // the reward is sent only once the ad that earned it is closed
                    if(TextUtils.equals(rewardId, ad.getAdUnitId())){
                        Log.d("PrideNorADS", sdk + " sendReward");
                        PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_VideoReward, ad.getAdUnitId(), ad.getNetworkName());
                    }
                    // Cleared after every close, rewarded or not, so a later ad that is closed
                    // without earning cannot reuse this reward. Ad_Cancel always follows: a
                    // finished video gives Ad_VideoReward then Ad_Cancel, and a skipped one gives
                    // only Ad_Cancel.
                    rewardId = "";
                    Log.d("PrideNorADS", sdk + " onAdHidden");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Cancel, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdClicked");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Click, ad.getAdUnitId(), ad.getNetworkName());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayFailed:" + ad.getAdUnitId() + ":" + error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Error, ad.getAdUnitId(), "none");
                }
            });

            videoAds.put(videoId, rewardedAd);
        }
    }

    @Override
    public void LoadVideo(Activity activity, String videoId) {
        super.LoadVideo(activity, videoId);

        // An id that is already loaded is reported as Ad_Loaded at once, with network "none" and
        // no new request. Otherwise loadAd starts a request and the result arrives through the
        // listener. An id missing from the map is only logged, and Unity gets no reply.
        if(videoAds.containsKey(videoId)) {
            MaxRewardedAd videoAd = videoAds.get(videoId);
            if (videoAd == null) {
                Log.d("PrideNorADS", sdk + " videoAd " + videoId + "is null");
            } else {
                if (videoAd.isReady()) {
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Loaded, videoId, "none");
                } else {
                    videoAd.loadAd();
                    Log.d("PrideNorADS", sdk + " videoAd " + videoId + "is loading");
                }
            }
        } else {
            Log.d("PrideNorADS", sdk + " videoAd " + videoId + "is not in map");
        }
    }

    @Override
    public void LoadInterstitial(Activity activity, String interstitialId) {
        super.LoadInterstitial(activity, interstitialId);

        // Same flow as LoadVideo, applied to the interstitial map.
        if(insertAds.containsKey(interstitialId)) {
            MaxInterstitialAd interstitialAd = insertAds.get(interstitialId);
            if (interstitialAd == null) {
                Log.d("PrideNorADS", sdk + " interstitialAd " + interstitialId + "is null");
            } else {
                if (interstitialAd.isReady()) {
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Loaded, interstitialId, "none");
                } else {
                    interstitialAd.loadAd();
                    Log.d("PrideNorADS", sdk + " insert " + interstitialId + "is loading");
                }
            }
        } else {
            Log.d("PrideNorADS", sdk + " interstitialAd " + interstitialId + "is not in map");
        }
    }

    @Override
    public void ShowRewardVideo(Activity activity, String videoId) {
        super.ShowRewardVideo(activity, videoId);

        if(videoAds.containsKey(videoId)) {
            MaxRewardedAd videoAd = videoAds.get(videoId);
            if (videoAd == null) {
                Log.d("PrideNorADS", sdk + " videoAd " + videoId + "is null");
            } else {
                // Only a ready ad is shown. A not-ready or unknown id is only logged and no
                // message reaches Unity, so showAd runs only after a load has produced Ad_Loaded.
                if (videoAd.isReady()) {
                    videoAd.showAd();
                } else {
                    Log.d("PrideNorADS", sdk + " videoAd " + videoId + "not ready");
                }
            }
        } else {
            Log.d("PrideNorADS", sdk + " videoAd " + videoId + "not in map");
        }
    }

    @Override
    public void ShowInterstitial(Activity activity, String insertId) {
        super.ShowInterstitial(activity, insertId);

        if(insertAds.containsKey(insertId)) {
            MaxInterstitialAd interstitialAd = insertAds.get(insertId);
            if (interstitialAd == null) {
                Log.d("PrideNorADS", sdk + " interstitialAd " + insertId + "is null");
            } else {
                // Same readiness check as ShowRewardVideo.
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("PrideNorADS", sdk + " interstitialAd " + insertId + "not ready");
                }
            }
        } else {
            Log.d("PrideNorADS", sdk + " interstitialAd " + insertId + "not in map");
        }
    }

    @Override
    public void onPause(Activity activity) {
        // The lifecycle hooks only forward to BaseADS, which logs them; no SDK call is made here.
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onDestory(Activity activity) {
        super.onDestory(activity);
    }

    @Override
    public void AcceptGdpr(Activity activity) {
        super.AcceptGdpr(activity);
        // Uses the activity saved by Init rather than the argument. It grants the consent that was
        // left unset when the consent dialog state was APPLIES.
        AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
        Log.d("PrideNorADS", "AcceptGdpr");
    }

    /**
     * Unit id of the rewarded ad that last fired onUserRewarded, or empty. One field is shared by
     * every rewarded ad's listener, so a reward is sent only when that same unit id is later
     * hidden.
     */
    private String rewardId = "";
}
