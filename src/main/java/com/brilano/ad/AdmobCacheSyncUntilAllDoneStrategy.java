package com.brilano.ad;

/**
 * Caches one unit at a time down to the end of the list, whether each load succeeds or fails.
 */
public class AdmobCacheSyncUntilAllDoneStrategy extends AdmobCacheSynchronouslyStrategy
{
    public AdmobCacheSyncUntilAllDoneStrategy(AdMobInterstitialViewManager manager)
    {
        super(manager);
    }

    @Override
    public void onCacheSucceeded(String admobUnitId)
    {
        // Unlike the parent, a success also moves on, so every position is tried once.
        cacheNextItem();
    }
}
