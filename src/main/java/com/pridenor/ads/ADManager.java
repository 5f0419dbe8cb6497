/*
 * Static front end that turns a JSON array of SDK configs into adapter objects kept in a shared
 * map keyed by SDK name. It then forwards load, show and hide calls to the adapter named in each
 * call, and sends lifecycle and consent calls to every adapter. Init must run first because it
 * stores the activity that every later call hands to the adapters. It also fills the map, and
 * before that each forwarding call finds no adapter. Each call either runs on the caller's thread
 * or is posted to the activity's UI thread, depending on a flag read at call time, so set that
 * flag before Init if initialization should also run on the UI thread.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADManager {
    /**
     * Set only by the first Init call and passed to every adapter method. Being non-null also
     * marks that Init has already run.
     */
    static Activity m_activity;
    /**
     * Filled only by InitData and read by GetADS and the fan-out methods. It has no
     * synchronization, so with the UI-thread flag on, reads and writes happen on the UI thread.
     */
    static HashMap<String, BaseADS> m_adsList = new HashMap<String, BaseADS>();
    /**
     * When true, each forwarding method wraps its work in a Runnable passed to runOnUiThread
     * instead of running it directly.
     */
    private static boolean m_runOnUiThread = false;
    private static boolean m_isDebug = false;
    /**
     * Read only from the "appkey" field of the first config entry. It stays null until InitData
     * parses a non-empty array.
     */
    public static String appKey;
    public static void SetRunOnUiThread(boolean val){
        m_runOnUiThread = val;
        Log.d("PrideNorADS","SetRunOnUiThread:"+val);
    }
    public static void SetDebug(boolean val){
        m_isDebug = val;
        Log.d("PrideNorADS","SetDebug:"+val);
    }
    public static boolean IsDebug(){
        return m_isDebug;
    }
    /**
     * Only the first call takes effect, and later calls log a warning and return, so their
     * activity and config are ignored. With the UI-thread flag on and a call from another thread,
     * parsing happens later on the UI thread, so the map may still be empty when this returns.
     */
    public static void Init( Activity activity,final String datas ){
        if( m_activity != null ){
            Log.w("Unity","PrideNorADS has inited!");
            return;
        }
        m_activity = activity;
        if(m_runOnUiThread){
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitData(datas);
                }
            });
        } else {
            InitData(datas);
        }
    }
    /**
     * Worked example: for a two-entry array whose first entry has sdk "applovin" and an appkey,
     * and whose second entry names another SDK, appKey comes from entry 0. Entry 0 becomes an
     * ApplovinAdapter stored under "applovin", and entry 1 is skipped. Each entry's whole
     * JSONObject is handed to the adapter's Init.
     */
    private static void InitData(final String datas){
        try{
            JSONArray json = new JSONArray(datas);
            Log.d("PrideNorADS"," sdk count:"+json.length());
            if( json.length() > 0){
                // If the first entry lacks "appkey", getString throws here and no entry is parsed
                // at all.
                appKey = json.getJSONObject(0).getString("appkey");
                for(int i = 0 ;i < json.length();i ++){
                    BaseADS ads = null;
                    JSONObject jo = json.getJSONObject(i);
                    String type = jo.getString("sdk");
                    // Only "applovin" produces an adapter; any other sdk value leaves ads null and
                    // the entry is skipped.
                    switch (type){
                        case "applovin":
                            ads = new ApplovinAdapter();
                            break;
                    }
                    if( ads == null ){
                        continue;
                    }
                    // The adapter is registered before its Init runs. A repeated sdk value
                    // replaces the earlier map entry, but the earlier adapter has already been
                    // initialized.
                    m_adsList.put(type, ads);
                    ads.Init(m_activity, jo);
                }
            }else{
                Log.e("PrideNorADS","sdklist is null or 0 elements!");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Returns null for an SDK name that was never registered. Callers treat null as a silent
     * no-op.
     */
    private static  BaseADS GetADS(String type){
        if(m_adsList.containsKey(type)){
            return m_adsList.get(type);
        }
        return null;
    }
    /**
     * Shared pattern for the load, show and hide methods: look up the adapter by name, skip it if
     * absent, then pass the stored activity and any id. When posted from a non-UI thread, the
     * lookup happens when the Runnable runs, and exceptions thrown there are not caught by this
     * try block.
     */
    public static void LoadInterstitial( final String sdk, final String insertId ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.LoadInterstitial(m_activity, insertId);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.LoadInterstitial(m_activity, insertId);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same forwarding pattern as LoadInterstitial, without an id.
     */
    public static void LoadBanner( final String sdk){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.LoadBanner(m_activity);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.LoadBanner(m_activity);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same forwarding pattern; native loads take no id.
     */
    public static void LoadNative( final String sdk ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.LoadNative(m_activity);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.LoadNative(m_activity);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same forwarding pattern, passing videoId through unchanged.
     */
    public static void LoadVideo( final String sdk,final String videoId ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.LoadVideo(m_activity,videoId);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.LoadVideo(m_activity,videoId);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * insertId is passed to the adapter as given; nothing here checks it against the id used in
     * LoadInterstitial.
     */
    public static void ShowInterstitial( final String sdk , final String insertId  ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.ShowInterstitial(m_activity, insertId);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.ShowInterstitial(m_activity, insertId);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same forwarding pattern; show and hide take only the activity.
     */
    public static void ShowBanner( final String sdk ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.ShowBanner(m_activity);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.ShowBanner(m_activity);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    public static void HideBanner( final String sdk ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.HideBanner(m_activity);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.HideBanner(m_activity);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    public static void ShowNative( final String sdk ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.ShowNative(m_activity);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.ShowNative(m_activity);
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same forwarding pattern as HideBanner, for the native ad.
     */
    public static void HideNative( final String sdk ){
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if (ads != null) {
                            ads.HideNative(m_activity);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.HideNative(m_activity);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same forwarding pattern, passing videoId through unchanged.
     */
    public static void ShowRewardVideo( final String sdk,final String videoId )
    {
        try{
            if(m_runOnUiThread){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseADS ads = GetADS(sdk);
                        if(ads != null){
                            ads.ShowRewardVideo(m_activity,videoId);
                        }
                    }
                });
            } else {
                BaseADS ads = GetADS(sdk);
                if(ads != null){
                    ads.ShowRewardVideo(m_activity,videoId);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Calls onPause on every registered adapter in HashMap order, which is unspecified. On the
     * direct path, an exception from one adapter skips the ones after it.
     */
    public static void onPause(){
        try{
            if(m_runOnUiThread) {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(String key: m_adsList.keySet()){
                            m_adsList.get(key).onPause(m_activity);
                        }
                    }
                });
            } else {
                for(String key: m_adsList.keySet()){
                    m_adsList.get(key).onPause(m_activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same fan-out as onPause; adapters that were never registered receive nothing.
     */
    public static void onResume(){
        try{
            if(m_runOnUiThread) {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(String key: m_adsList.keySet()){
                            m_adsList.get(key).onResume(m_activity);
                        }
                    }
                });
            } else {
                for(String key: m_adsList.keySet()){
                    m_adsList.get(key).onResume(m_activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fan-out like onPause. Entries are not removed, so adapters stay in the map and keep
     * receiving later calls.
     */
    public static void onDestory(){
        try{
            if(m_runOnUiThread) {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(String key: m_adsList.keySet()){
                            m_adsList.get(key).onDestory(m_activity);
                        }
                    }
                });
            } else {
                for(String key: m_adsList.keySet()){
                    m_adsList.get(key).onDestory(m_activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only adapters registered when this runs receive consent, since the map is not filled again
     * after Init.
     */
    public static void AcceptGdpr(){
        try{
            if(m_runOnUiThread) {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(String key: m_adsList.keySet()){
                            m_adsList.get(key).AcceptGdpr(m_activity);
                        }
                    }
                });
            } else {
                for(String key: m_adsList.keySet()){
                    m_adsList.get(key).AcceptGdpr(m_activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
