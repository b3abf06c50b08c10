package com.brilano.ad;

/**
 * Caches all units at once as a batch: nothing starts while any unit of the last batch is loading.
 */
public class AdmobCacheAsyncOnceAsWholeStrategy extends AdmobCacheAsynchronouslyStrategy
{
    public AdmobCacheAsyncOnceAsWholeStrategy(AdMobInterstitialViewManager manager)
    {
        super(manager);
    }

    @Override
    public void cache()
    {
        // A one-element array, because the anonymous visitor may only write to an effectively
        // final local.
        final boolean[] loading = { false };

        m_manager.visitData(new AdMobInterstitialViewManager.DataItemVisitor() {

            @Override
            public void visitDataItem(AdmobInterstitialViewItem item)
            {
                loading[0] = loading[0] || item.getController().isInStateLoading();
            }
        });

        // Any unit still loading holds back the whole batch until the next call.
        if (!loading[0])
        {
            super.cache();
        }
    }
}
