package com.brilano.mahjongadventurequest;

import android.app.Activity;
import android.os.Bundle;

import com.brilano.jni.WTCJNIBridge;

/**
 * The launcher activity; the native engine that draws the game is not part of this project.
 */
public class BaseMain extends Activity {
	private static BaseMain mInstance = null;
	
	public static BaseMain getInstance() {
		return mInstance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the bridge starts; getInstance is null until here.
		mInstance = this;
		WTCJNIBridge.initialize(this);
	}
}
