/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that no registry here serves): only the
 * members that this project calls, in the SDK's older shape. It fetches nothing: a request for an
 * empty unit id fails with ERROR_CODE_INVALID_REQUEST, any other loads. Like the SDK, it reports
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public class InterstitialAd
{
    private Handler    m_handler;
    private String     m_adUnitId;
    private AdListener m_adListener;
    private boolean    m_loaded = false;

    public InterstitialAd(Context context)
    {
        m_handler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId)
    {
        m_adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        m_adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        m_handler.post(new Runnable() {
            public void run()
            {
                if (m_adUnitId == null || m_adUnitId.isEmpty())
                {
                    m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
                else
                {
                    m_loaded = true;
                    m_adListener.onAdLoaded();
                }
            }
        });
    }

    public void show()
    {
        if (m_loaded)
        {
            m_loaded = false;
            m_handler.post(new Runnable() {
                public void run()
                {
                    // Only opening is reported, unlike the SDK, which also calls onAdClosed when
                    // the ad is dismissed.
                    m_adListener.onAdOpened();
                }
            });
        }
    }
}
