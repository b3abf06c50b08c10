/*
 * Fixed values: -1 meaning no ad flag, and the channel name admob.
 */
package com.brilano.zensdk;

public class ZenConstants
{
    public static int getInvalidAdFlag()
    {
        return -1;
    }

    public static String getAdChannelNameAdmob()
    {
        return "admob";
    }
}
