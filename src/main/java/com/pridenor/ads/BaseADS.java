/*
 * Holds the configuration every ad adapter shares. Init copies app keys and ad unit ids out of a
 * JSON config, and the GetInsertId and GetVideoId lookups map an index or a requested id to a
 * configured one. Subclasses call Init before their own setup, call SetInit once ready, and
 * override the load, show and lifecycle methods, whose bodies here only log using tag.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseADS {
    public String deviceId;
    public String appid;
    public String appkey;
    public String debug;
    public String tag;

    /**
     * Set only through SetInit; nothing in this class reads it.
     */
    public boolean hasInit;

    /**
     * Defaults to an empty array, so lookups and loops still work when the config has no "insert"
     * key; videoIds does the same for "video".
     */
    public JSONArray interstitialIds = new JSONArray();
    public String bannerId;
    public String nativeId;
    public JSONArray videoIds = new JSONArray();

    /**
     * Each key is optional and is copied only when present. Any JSONException, for example
     * "banner" holding an empty array, is printed and skips every later key and the tag
     * assignment, so later logs show tag as null. For "banner" and "native" only the first array
     * element is kept.
     */
    public void Init(Activity activity, JSONObject appConfig){
        try {
            if(appConfig.has("deviceId"))
            { deviceId = appConfig.getString("deviceId"); }

            if(appConfig.has("appid")) { appid = appConfig.getString("appid"); }

            if(appConfig.has("appkey")) { appkey = appConfig.getString("appkey"); }

            if(appConfig.has("debug")) { debug = appConfig.getString("debug"); }

            if(appConfig.has("insert")) { interstitialIds = appConfig.getJSONArray("insert"); }

            if(appConfig.has("banner")) {  bannerId = appConfig.getJSONArray("banner").getString(0); }

            if(appConfig.has("native")) { nativeId = appConfig.getJSONArray("native").getString(0); }
            if(appConfig.has("video")) { videoIds = appConfig.getJSONArray("video"); }

            // The runtime class name, so log lines name the concrete subclass.
            tag = getClass().getName();
            Log.d("PrideNorADS", tag + " appid:" + appid + " appkey:" + appkey);
            Log.d("PrideNorADS", tag + " insert:" + interstitialIds.toString() + " banner:" + bannerId + " native:" + nativeId + " video:" + videoIds.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void SetInit(){
        hasInit = true;
    }

    /**
     * Returns "" when there are no ids. An index outside the array makes getString throw
     * JSONException, which is caught, so "" is returned in that case too.
     */
    public String GetInsertId(int index){
        String id = "";
        try {
            if (interstitialIds == null || interstitialIds.length() <= 0)
            { id = ""; }  else { id = interstitialIds.getString(index); }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Resolves a requested id against the list. With ids [a, b], null or "" gives a, b gives b,
     * and c gives "", because only an exact match is returned.
     */
    public String GetInsertId(String insertId){
        String id = "";
        try {
            if (interstitialIds == null || interstitialIds.length() <= 0)
            {
                id = "";
            }
            else
            {
                if(insertId == null || insertId.equals(""))
                {
                    id = interstitialIds.getString(0);
                } else {
                    for (int i = 0; i < interstitialIds.length(); i++)
                    {
                        if(interstitialIds.getString(i).equals(insertId))
                        {
                            id = insertId;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Same rules as GetInsertId(int), applied to videoIds.
     */
    public String GetVideoId(int index){
        String id = "";
        try {
            if (videoIds == null || videoIds.length() <= 0) {
                id = "";
            } else {
                id = videoIds.getString(index);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Same resolution as GetInsertId(String), applied to videoIds; for example [v1] with "" gives
     * v1.
     */
    public String GetVideoId(String videoId){
        String id = "";
        try {
            if (videoIds == null || videoIds.length() <= 0)
            {
                id = "";
            }
            else
            {
                if(videoId == null || videoId.equals(""))
                {
                    id = videoIds.getString(0);
                } else {
                    for (int i = 0; i < videoIds.length(); i++)
                    {
                        if(videoIds.getString(i).equals(videoId))
                        {
                            id = videoId;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    public void AcceptGdpr(Activity activity){
        Log.d("PrideNorADS", tag + " AcceptGdpr");
    }

    /**
     * The default bodies only log; subclasses call them through super before doing their own work.
     */
    public void LoadInterstitial(Activity activity, String insertId)
    {
        Log.d("PrideNorADS", tag + " try LoadInterstitial:" + insertId);
    }

    public void LoadBanner(Activity activity)
    {
        Log.d("PrideNorADS", tag + " try LoadBanner:" + bannerId);
    }

    public void LoadNative(Activity activity)
    {
        Log.d("PrideNorADS", tag + " try LoadNative:" + nativeId);
    }

    public void LoadVideo(Activity activity, String videoId)
    {
        Log.d("PrideNorADS", tag + " try LoadVideo:" + videoId);
    }

    public void ShowRewardVideo(Activity activity, String videoId){
        Log.d("PrideNorADS", tag + " ShowRewardVideo:" + videoId);
    }

    public void ShowInterstitial(Activity activity, String insertId)
    {
        Log.d("PrideNorADS", tag + " ShowInterstitial:" + insertId);
    }

    public void ShowBanner(Activity activity){
        Log.d("PrideNorADS", tag + " ShowBanner:" + bannerId);
    }

    public void HideBanner(Activity activity) {
        Log.d("PrideNorADS", tag + " HideBanner:" + bannerId);
    }

    public void ShowNative(Activity activity){
        Log.d("PrideNorADS", tag + " ShowNative:" + nativeId);
    }

    public void HideNative(Activity activity) {
        Log.d("PrideNorADS", tag + " HideNative:" + nativeId);
    }

    public void onPause(Activity activity){
        Log.d("PrideNorADS", tag + " onPause");
    }

    public void onResume(Activity activity){
        Log.d("PrideNorADS", tag + " onResume");
    }

    public void onDestory(Activity activity){
        Log.d("PrideNorADS", tag + " onDestory");
    }
}
