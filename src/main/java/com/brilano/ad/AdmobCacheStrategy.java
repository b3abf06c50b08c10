package com.brilano.ad;

/**
 * Decides which units the manager caches and when; a displayed unit, or one that failed to
 * display, leads to caching again.
 */
public abstract class AdmobCacheStrategy
{
    protected AdMobInterstitialViewManager m_manager;

    /**
     * Starts caching each unit that it visits.
     */
    protected final AdMobInterstitialViewManager.DataItemVisitor m_cacheVisitor = new AdMobInterstitialViewManager.DataItemVisitor() {

        @Override
        public void visitDataItem(AdmobInterstitialViewItem item)
        {
            item.getController().cache();
        }
    };

    public AdmobCacheStrategy(AdMobInterstitialViewManager manager)
    {
        m_manager = manager;
    }

    public abstract void cache();

    /**
     * Load results do nothing here; strategies that chain loads override them.
     */
    public void onCacheSucceeded(String admobUnitId)
    {
    }

    public void onCacheFailed(String admobUnitId)
    {
    }

    public void onAdDisplayed(String admobUnitId)
    {
        // Both display outcomes go back to cache(), so overriding cache() also decides what
        // reloads afterwards.
        cache();
    }

    public void onAdFailedToDisplay(String admobUnitId)
    {
        cache();
    }
}
