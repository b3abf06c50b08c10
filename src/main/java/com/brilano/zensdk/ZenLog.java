/*
 * Logs each message at info level, where tests read reports back by tag.
 */
package com.brilano.zensdk;

import android.util.Log;

public class ZenLog
{
    public static void print(String tag, String message)
    {
        Log.i(tag, message);
    }
}
