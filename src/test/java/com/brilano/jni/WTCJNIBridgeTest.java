/*
 * Checks WTCJNIBridge's static answers against a BaseMain activity that Robolectric creates before
 * each test, whose onCreate hands itself to the bridge. Device values are set through Robolectric
 * shadows and Settings.Secure before the bridge reads them. The store, URL and rating calls are
 * checked through the ACTION_VIEW intent the activity is asked to start.
 */
package com.brilano.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brilano.mahjongadventurequest.BaseMain;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WTCJNIBridgeTest {
	private static final String PACKAGE = "com.brilano.mahjongadventurequest";
	private BaseMain activity;
	
	@Before
	public void startApp() {
		// setup() runs onCreate, so BaseMain.getInstance() and the bridge are ready in every test.
		activity = Robolectric.buildActivity(BaseMain.class).setup().get();
	}
	
	/**
	 * Takes the next intent the activity was asked to start, so each call consumes one, and checks
	 * that it is a view intent before returning its URI.
	 */
	private String startedUri() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
	
	@Test
	public void launcherStartsBaseMainAndInitializesBridge() {
		Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(BaseMain.class.getName(), launcher.getComponent().getClassName());
		assertSame(activity, BaseMain.getInstance());
		// The bridge answers with the package of the activity passed to initialize.
		assertEquals(PACKAGE, WTCJNIBridge.getPackageName());
	}
	
	@Test
	public void deviceIdIsMd5OfItsFourParts() throws Exception {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("356938035643809", WTCJNIBridge.getIMEI());
		assertEquals("9774d56d682e549c", WTCJNIBridge.getAndroidID());
		String devIdShort = WTCJNIBridge.getDevIDShort();
		assertEquals(15, devIdShort.length());
		// The expected short id is 15 characters long, starting with 35 and then the last digit of
		// the board name's length.
		assertEquals("35" + (Build.BOARD.length() % 10), devIdShort.substring(0, 3));
		
		String parts = WTCJNIBridge.getIMEI() + devIdShort + WTCJNIBridge.getAndroidID() + WTCJNIBridge.getMacAddress();
		byte[] md5 = MessageDigest.getInstance("MD5").digest(parts.getBytes("UTF-8"));
		// The expected id is the MD5 of the four parts joined in that order as UTF-8, written as
		// 32 upper-case hex digits. BigInteger with signum 1 reads the bytes as positive, and
		// %032X keeps any leading zeros.
		assertEquals(String.format("%032X", new BigInteger(1, md5)), WTCJNIBridge.getDeviceId());
	}
	
	@Test
	public void missingMacAddressIsEmptyAndWifiStateIsRestored() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(null);
		shadowOf(wifi).setConnectionInfo(info);
		wifi.setWifiEnabled(false);
		
		// A null MAC address comes back as an empty string, and Wi-Fi is still off afterwards.
		assertEquals("", WTCJNIBridge.getMacAddress());
		assertFalse(wifi.isWifiEnabled());
	}
	
	@Test
	public void appFactsComeFromTheManifestAndResources() {
		assertEquals("1.0", WTCJNIBridge.getVersionName());
		assertEquals(1, WTCJNIBridge.getVersionCode());
		assertEquals("Mahjong Game", WTCJNIBridge.getAppDisplayName());
		assertEquals("00000000000000000000000000000000", WTCJNIBridge.getHockeyAppId());
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void deviceFacts() {
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setModel("Model X");
		ShadowBuild.setManufacturer("Maker");
		assertEquals("15", WTCJNIBridge.getOSVersion());
		assertEquals("Model X", WTCJNIBridge.getModel());
		assertEquals("Maker", WTCJNIBridge.getManufacturer());
		// The xhdpi qualifier gives a density of 320 dpi.
		assertEquals(320, WTCJNIBridge.getDPI());
		long upTime = WTCJNIBridge.getSysUpTime();
		// Idling the paused main looper for 5000 ms moves Robolectric's clock forward by exactly
		// that much, so the uptime must grow by 5000.
		ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(upTime + 5000, WTCJNIBridge.getSysUpTime());
		assertTrue(WTCJNIBridge.getCacheAvailableSize() > 0);
	}
	
	@Test
	public void isFileExistLooksInTheApkAssets() {
		// The test expects probe.txt among the APK's assets; the results are ints, 1 for present
		// and 0 for absent.
		assertEquals(1, WTCJNIBridge.IsFileExist("probe.txt"));
		assertEquals(0, WTCJNIBridge.IsFileExist("missing.txt"));
	}
	
	@Test
	public void isAppInstalled() {
		assertEquals(1, WTCJNIBridge.isAppInstalled(PACKAGE));
		assertEquals(0, WTCJNIBridge.isAppInstalled("com.example.absent"));
	}
	
	@Test
	public void launchRateShowsDialogWhoseRateButtonOpensTheStorePage() {
		WTCJNIBridge.launchRate();
		// Idling the main looper first lets a dialog posted to it appear before the test looks for
		// it.
		shadowOf(activity.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// The rate button opens the store page through its market: URI.
		assertEquals("market://details?id=" + PACKAGE, startedUri());
	}
	
	@Test
	public void storeGoesThroughPlatformController() {
		// The name comes from the platform_name string resource.
		assertEquals("GooglePlay", WTCJNIBridge.getPlatformName());
		assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, WTCJNIBridge.getAppHttplink());
		// openAppLink starts the market: link, unlike the https link returned above.
		WTCJNIBridge.openAppLink();
		assertEquals("market://details?id=" + PACKAGE, startedUri());
	}
	
	@Test
	public void openURLStartsAViewIntent() {
		WTCJNIBridge.openURL("https://example.com/news");
		assertEquals("https://example.com/news", startedUri());
	}
}
