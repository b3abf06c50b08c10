package com.brilano.ad;

/**
 * Starts every unit in its initial state at once.
 */
public class AdmobCacheAsynchronouslyStrategy extends AdmobCacheStrategy
{
    public AdmobCacheAsynchronouslyStrategy(AdMobInterstitialViewManager manager)
    {
        super(manager);
    }

    @Override
    public void cache()
    {
        // Units already loading or ready are skipped, not restarted.
        m_manager.visitInitialData(m_cacheVisitor);
    }
}
