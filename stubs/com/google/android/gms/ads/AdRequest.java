/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that no registry here serves): only the
 * members that this project calls, in the SDK's older shape.
 */
package com.google.android.gms.ads;

public class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
