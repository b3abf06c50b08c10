/*
 * Static helpers that answer device, package and platform queries from one shared Context, plus a
 * few UI actions such as showing the rating dialog or opening a URL. initialize must run first,
 * because nearly every method reads mContext, and getDPI also needs that Context to be an
 * Activity. getDeviceId joins the IMEI, a build-derived digit string, the Android ID and the Wi-Fi
 * MAC, then hashes them into an uppercase MD5 hex string. Existence checks return 1 or 0 rather
 * than booleans, and several lookups fall back to fixed values such as an empty string, "null" or
 * -1.
 */
package com.brilano.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brilano.log.MyLog;
import com.brilano.mahjongadventurequest.BaseMain;
import com.brilano.mahjongadventurequest.R;
import com.brilano.platform.PlatformController;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.codechimp.apprater.AppRater;

public class WTCJNIBridge {
	/**
	 * Set only by initialize and read by almost every method below.
	 */
	private static Context mContext = null;
	private static String TAG = "SlotssagaBridge";
	
	public static void initialize(Context context) {
		mContext = context ;
		
	}
	
	/**
	 * Returns the Wi-Fi MAC; when the first read gives null it turns Wi-Fi on if needed, polls
	 * again, and restores the previous Wi-Fi state. It returns an empty string if the value is
	 * still null or any exception occurs.
	 */
	public static String getMacAddress(){
		
    	WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
  
        String mac = wifi.getConnectionInfo().getMacAddress();
        if(mac==null)
        {
            try
            {
                //try to enable wifi first, the MAC address may be null while wifi is off
                boolean priviousWifiStatus = wifi.isWifiEnabled();
                if(false == priviousWifiStatus) wifi.setWifiEnabled(true);
            
                //there might be time lag between wifi on and MAC address is assigned
                for (int i = 0; i < 10; i++)
                {
                	try {
						// Each of the ten polls sleeps 1 ms and overwrites mac, so the value read
						// on the last poll is what remains.
						Thread.sleep(1);
		                mac = wifi.getConnectionInfo().getMacAddress();
				  
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
                
                // Wi-Fi is switched back off only when it was off before this method turned it on.
                if(false == priviousWifiStatus)wifi.setWifiEnabled(false);
                mac = (mac == null) ? "" : mac;
            }
            catch (Exception e)
            {
                mac = "";
            }
        }

        return mac;
    }

	    public static String getAndroidID(){
	
	    return Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	
	}
	
	    public static String getDevIDShort(){
	
	    // String concatenation turns each length modulo 10 into one digit after the "35" prefix,
	    // giving 15 characters: for example, a BOARD length of 12 contributes "2".
	    String m_szDevIDShort = "35" +
	
	        (Build.BOARD.length() % 10)+ (Build.BRAND.length() % 10) +
	
	        (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
	
	        (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
	
	        (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
	
	        (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
	
	        (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
	
	        (Build.USER.length() % 10) ; //13 digits
	
	
	
	        return m_szDevIDShort;
	
	    }
	    public static String getIMEI ()
	    {
	            TelephonyManager TelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	            String szImei = "";
	
	            // Stays empty only when the telephony service is unavailable; otherwise the
	            // manager's device id is used as returned.
	            if (TelephonyMgr != null) szImei = TelephonyMgr.getDeviceId();
	            return szImei;
	
	    }
	    public static String getDeviceId(){
	        String m_szUniqueID="";
	        // The order of the joined parts affects the hash, so changing it changes every device
	        // id produced.
	        String m_szLongID = getIMEI() + getDevIDShort() + getAndroidID()+getMacAddress();
	        // compute md5
	        MessageDigest m = null;
	        try {
	            m = MessageDigest.getInstance("MD5");
	        } catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
	        }
	        m.update(m_szLongID.getBytes(),0,m_szLongID.length());
	        // get md5 bytes
	        byte p_md5Data[] = m.digest();
	        // create a hex string
	        m_szUniqueID = new String();
	        // Each byte is masked to 0..255 and written as two lowercase hex digits: byte -1
	        // becomes 255 and then "ff", and byte 5 becomes "0" plus "5", so 16 digest bytes give
	        // 32 characters.
	        for (int i=0;i<p_md5Data.length;i++) {
	                int b =  (0xFF & p_md5Data[i]);
	                // if it is a single digit, make sure it have 0 in front (proper padding)
	                if (b <= 0xF)
	                        m_szUniqueID+="0";
	                // add number to string
	                m_szUniqueID+=Integer.toHexString(b);
	        }   // hex string to uppercase
	        // Upper-cased so that "ff" appears as "FF" in the final id.
	        m_szUniqueID = m_szUniqueID.toUpperCase();
	        return m_szUniqueID;
	    }
	     
	    
		static long getCacheAvailableSize()    {
			// Bytes usable by this app on the data partition, not on external storage.
			long cacheAvailableSize = Environment.getDataDirectory().getUsableSpace();
		    return cacheAvailableSize;
		}

		
		/**
		 * Returns 1 when the asset path can be opened from the APK's assets and 0 when opening
		 * throws IOException.
		 */
		static int IsFileExist(String link) {
			InputStream in = null;
			int ret = 0;
			try {
		        in = mContext.getAssets().open(link);
		        in.available();
		        ret = 1;
		        in.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}

		    return ret;
		}
		
		static void launchRate() {
			MyLog.v(TAG, "=====================Enter launchRate(), from JNI");
			// AppRater
			BaseMain.getInstance().runOnUiThread(new Runnable() {         
				public void run() {
					try {
						AppRater.showRateDialog(mContext);
					} catch (Exception e) {
						MyLog.e("launchRate", e.toString());
					}
				}
			});
		}
		
		static void openAppLink() {
			PlatformController.openAppLink();
		}
		
		static void openURL(String url)
		{
			// Hands the URL to any activity that handles ACTION_VIEW for it.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}

		static String getPlatformName(){
			return PlatformController.getCurrentPlatform();
		}
		static long getSysUpTime(){
			// Milliseconds since boot, including time spent in deep sleep.
			return SystemClock.elapsedRealtime();
		}
		
		static public native void openAppByRewardKey(String rewardKey);
		
		static String getAppHttplink() {
			return PlatformController.getAppHttplink();
		}
		
		/**
		 * Returns the label the package manager shows for this app's own package.
		 */
		static String getAppDisplayName() {
			PackageManager packageManager = null;
	        ApplicationInfo applicationInfo = null;
	        String applicationName = "";
	        
	        try {
	          packageManager = mContext.getApplicationContext().getPackageManager();
	          applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
	        } catch (PackageManager.NameNotFoundException e) {
	          applicationInfo = null;
	        }
	        applicationName =
	          (String) packageManager.getApplicationLabel(applicationInfo);
        
	        return applicationName;
		}
		
		static int getDPI() {
	        // Initialize the display data
	        Activity nactivity = (Activity) mContext;
	        int screenWidth = nactivity.getWindowManager().getDefaultDisplay().getWidth();
	        int screenHeight = nactivity.getWindowManager().getDefaultDisplay().getHeight();
			// Width and height are only logged, at error level; only densityDpi is returned.
			MyLog.e(TAG + "  getDefaultDisplay", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
			DisplayMetrics dm = nactivity.getResources().getDisplayMetrics();
			return dm.densityDpi;
		}
		
		static String getHockeyAppId() {
			return mContext.getString(R.string.hockey_id);
		}
		
		static String getPackageName() {
			return mContext.getPackageName();
		}
		
		static String getVersionName()
		{
			PackageManager manager;
			PackageInfo info;
			// On any failure the literal string "null" is returned, not a null reference.
			String s = "null";
			try {
				manager = mContext.getPackageManager();
				info    = manager.getPackageInfo(mContext.getPackageName(), 0);
				s       = info.versionName;
			} catch (Exception e) {   
			}
			return s;
		}

		static int getVersionCode() 
		{
			PackageManager manager;
			PackageInfo info;
			// Stays -1 when the package info lookup throws.
			int i = -1;
			try {
				manager = mContext.getPackageManager();
				info = manager.getPackageInfo(mContext.getPackageName(), 0);
				i    = info.versionCode;
            } catch (Exception e) {   
            }
			return i;

	    }
		
		static String getOSVersion() {
			return Build.VERSION.RELEASE;
		}
		
		static String getModel() {
			return Build.MODEL;
		}
		
		static String getManufacturer() {
			return Build.MANUFACTURER;
		}
		
		
		/**
		 * Returns 1 if a package with this id is installed and 0 otherwise, logging the result
		 * either way.
		 */
		static int isAppInstalled(String appId) {
			PackageInfo packageInfo = null;
			try {
			     packageInfo = mContext.getPackageManager().getPackageInfo(appId, 0);
			} catch (PackageManager.NameNotFoundException e) {
			     packageInfo = null;
			     e.printStackTrace();
			}
			
			 MyLog.i(TAG,"appId = " + appId + "  " + (packageInfo == null ? 0 : 1));
			
			 return packageInfo != null ? 1 : 0 ;
	    }
	
}
