/*
 * Keeps its own state for one InterstitialAd, so the manager can tell idle, loading and ready
 * units apart without asking the ad. cache() starts and times a load, and the results arrive later
 * through the listener and are reported with the unit id. show(flag) keeps the flag until the ad
 * opens.
 */
package com.zegame.ad;

import android.content.Context;
import android.os.SystemClock;

import com.brilano.ad.AdMobInterstitialViewManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One AdMob interstitial unit: initial, loading, then ready; a failed load and a displayed ad go
 * back to initial. Every outcome is reported to the manager.
 */
public class AdmobInterstitialViewController
{
    /**
     * The state moves only from initial to loading in cache(), from loading to ready or back to
     * initial on the load result, and from ready to initial when the ad opens.
     */
    private static final int STATE_INITIAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_READY   = 2;

    private AdMobInterstitialViewManager m_manager;
    private String                       m_admobUnitId;
    private InterstitialAd               m_interstitialAd;

    private int  m_state         = STATE_INITIAL;
    private int  m_flag;
    /**
     * Recorded when a load starts; onAdLoaded reports the elapsed milliseconds since then, cast to
     * int, as the load time.
     */
    private long m_loadStartTime = 0;

    public AdmobInterstitialViewController(Context context, AdMobInterstitialViewManager manager, String admobUnitId)
    {
        m_manager     = manager;
        m_admobUnitId = admobUnitId;

        m_interstitialAd = new InterstitialAd(context);
        m_interstitialAd.setAdUnitId(admobUnitId);
        m_interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded()
            {
                m_state = STATE_READY;
                m_manager.onCacheSucceeded(m_admobUnitId, (int) (SystemClock.elapsedRealtime() - m_loadStartTime));
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                m_state = STATE_INITIAL;
                m_manager.onCacheFailed(m_admobUnitId, "error code " + errorCode);
            }

            @Override
            public void onAdOpened()
            {
                m_state = STATE_INITIAL;
                m_manager.onAdDisplayed(m_admobUnitId, m_flag);
            }
        });
    }

    public void cache()
    {
        // Calls made while loading or ready do nothing, so repeated strategy passes never restart
        // a running load.
        if (!isInStateInitial())
        {
            return;
        }

        // The state is set before the manager hears of the start and before the load is requested,
        // so the unit already counts as loading when the manager reacts.
        m_state         = STATE_LOADING;
        m_loadStartTime = SystemClock.elapsedRealtime();
        m_manager.onCacheStarted(m_admobUnitId);
        m_interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void show(int flag)
    {
        if (isReady())
        {
            // Kept for onAdOpened, which reports it to the manager.
            m_flag = flag;
            m_interstitialAd.show();
        }
        else
        {
            // The state is left as it is; the manager decides what follows.
            m_manager.onAdFailedToDisplay(m_admobUnitId, flag);
        }
    }

    public String getAdmobUnitId()
    {
        return m_admobUnitId;
    }

    public boolean isReady()
    {
        return m_state == STATE_READY;
    }

    public boolean isInStateInitial()
    {
        return m_state == STATE_INITIAL;
    }

    public boolean isInStateLoading()
    {
        return m_state == STATE_LOADING;
    }
}
