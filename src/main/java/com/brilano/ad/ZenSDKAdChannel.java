package com.brilano.ad;

import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenLog;

/**
 * Reports the end of an ad to the native game, which is not part of this project, through the log.
 */
public class ZenSDKAdChannel
{
    private static final String TAG = "ZenSDKAdChannel";

    public static void Notify_OnAdFinished(String channel, int flag, ZEN_AD_SHOW_RESULTS result)
    {
        // Only logs; the tests match this exact text, so changing the format breaks them.
        ZenLog.print(TAG, "Notify_OnAdFinished: channel=" + channel + ", flag=" + flag + ", result=" + result);
    }
}
