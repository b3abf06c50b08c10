package com.brilano.ad;

/**
 * Caches asynchronously; when an ad was asked for before any unit was ready, the first unit that
 * finishes caching is shown with the manager's flag.
 */
public class AdmobCacheAsyncWithConfigStrategy extends AdmobCacheAsynchronouslyStrategy
{
    public AdmobCacheAsyncWithConfigStrategy(AdMobInterstitialViewManager manager)
    {
        super(manager);
    }

    @Override
    public void onCacheSucceeded(String admobUnitId)
    {
        if (m_manager.getHasAdShownWhenReady())
        {
            // This is cleared before showing, so only the first unit to finish caching is shown.
            m_manager.unsetHasAdShownWhenReady();

            // The flag is read here because unsetFlag below resets it.
            final int flag = m_manager.getFlag();

            m_manager.visitDataItem(admobUnitId, new AdMobInterstitialViewManager.DataItemVisitor() {

                @Override
                public void visitDataItem(AdmobInterstitialViewItem item)
                {
                    item.getController().show(flag);
                }
            });

            m_manager.unsetFlag();
        }
    }
}
