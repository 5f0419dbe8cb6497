/*
 * Three static helpers each log a message and forward it through UnityPlayer.UnitySendMessage,
 * each to its own callback method on the same GameObject.
 */
package com.pridenor.ads;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity GameObject "PrideNorADS" as one pipe-joined string; the Unity side
 * splits fields on "|".
 */
public class PrideNorADMsgSender {
    public static void  SendADMessageToUnity(String sdk, int adType, String message, String slot, String adinfo) {
        // The log line leaves out adinfo. The Unity message carries five fields, e.g.
        // applovin|<adType>|<message>|<slot>|<adinfo>, with adType written as a decimal integer.
        Log.d("PrideNorADS", sdk + "|" +  adType + "|" + message + "|" + slot);
        UnityPlayer.UnitySendMessage("PrideNorADS", "AdCallback", sdk + "|" + adType + "|" + message + "|" + slot + "|" + adinfo);
    }

    public static void  SendInitMessageToUnity(String sdk, String initType, String detail) {
        Log.d("PrideNorADS", sdk + "|" + initType + "|" + detail);
        UnityPlayer.UnitySendMessage("PrideNorADS", "InitCallback", sdk +  "|" + initType + "|" + detail);
    }

    public static void  SendADRevenueMessageToUnity(String sdk, String message, String revenue) {
        Log.d("PrideNorADS", sdk + "|" + message + "|" + revenue);
        // Carries three fields; the last is the hyphen-joined revenue string that the adapter
        // builds.
        UnityPlayer.UnitySendMessage("PrideNorADS", "AdRevenueCallback", sdk +  "|" + message + "|" + revenue);
    }
}
