/*
 * Formats each interstitial event as one info line under a shared tag, naming the channel and the
 * unit along with the event's extra value.
 */
package com.zegame.ad;

import com.brilano.zensdk.ZenLog;

import java.util.Arrays;

/**
 * Reports interstitial events to the native game, which is not part of this project, through the
 * log.
 */
public class ZenInterstitialAdListener
{
    /**
     * Tests read the log back by this tag.
     */
    private static final String TAG = "ZenInterstitialAdListener";

    public static void onTryLoadAd(String channel, String unitId)
    {
        ZenLog.print(TAG, "onTryLoadAd: channel=" + channel + ", unit=" + unitId);
    }

    public static void onLoadAdSucceeded(String channel, String unitId, int loadTime)
    {
        ZenLog.print(TAG, "onLoadAdSucceeded: channel=" + channel + ", unit=" + unitId + ", loadTime=" + loadTime);
    }

    public static void onLoadAdFailed(String channel, String unitId, String error)
    {
        ZenLog.print(TAG, "onLoadAdFailed: channel=" + channel + ", unit=" + unitId + ", error=" + error);
    }

    /**
     * unitIdsLoaded is printed with Arrays.toString, for example [0] when the only unit is loading
     * again after its display.
     */
    public static void onShowAdSucceeded(String channel, int flag, String unitId, int[] unitIdsLoaded)
    {
        ZenLog.print(TAG, "onShowAdSucceeded: channel=" + channel + ", flag=" + flag + ", unit=" + unitId
                        + ", unitIdsLoaded=" + Arrays.toString(unitIdsLoaded));
    }
}
