/*
 * Reads the store name from resources and builds the app's store links from its package name;
 * every method goes through BaseMain.getInstance(), so BaseMain.onCreate must have run first.
 */
package com.brilano.platform;

import android.content.Intent;
import android.net.Uri;

import com.brilano.mahjongadventurequest.BaseMain;
import com.brilano.mahjongadventurequest.R;

/**
 * The store that this build is for, and the app's page in it.
 */
public class PlatformController {
	
	public static String getCurrentPlatform() {
		return BaseMain.getInstance().getString(R.string.platform_name);
	}
	
	public static String getAppHttplink() {
		return "https://play.google.com/store/apps/details?id=" + BaseMain.getInstance().getPackageName();
	}
	
	public static void openAppLink() {
		BaseMain activity = BaseMain.getInstance();
		// The market: URI goes to whichever app handles ACTION_VIEW for it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
