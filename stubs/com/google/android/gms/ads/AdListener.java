/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that no registry here serves): only the
 * members that this project calls, in the SDK's older shape.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdOpened()
    {
    }
}
