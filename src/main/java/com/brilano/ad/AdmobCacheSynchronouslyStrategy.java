package com.brilano.ad;

/**
 * Caches one unit at a time down the list, like a waterfall: a failed load starts the next
 * position, a successful one or the end of the list stops.
 */
public class AdmobCacheSynchronouslyStrategy extends AdmobCacheStrategy
{
    /**
     * The position of the unit last started; cacheNextItem counts from it.
     */
    private int m_index = 0;

    public AdmobCacheSynchronouslyStrategy(AdMobInterstitialViewManager manager)
    {
        super(manager);
    }

    @Override
    public void cache()
    {
        // Every call starts again from the top of the list.
        cacheItem(0);
    }

    @Override
    public void onCacheFailed(String admobUnitId)
    {
        cacheNextItem();
    }

    protected void cacheNextItem()
    {
        cacheItem(m_index + 1);
    }

    private void cacheItem(int index)
    {
        m_index = index;

        // A position past the end visits nothing, which ends the walk.
        m_manager.visitDataItem(index, m_cacheVisitor);
    }
}
