/*
 * The launcher activity records itself in a static field, then builds the WxManager and SDK_Dangle
 * singletons when Android creates it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. The engine's own activity is not part of this project; this one starts
 * the Java side that the game's Lua scripts call.
 */
public class AppActivity extends Activity {
	/**
	 * Set again on every onCreate, so it refers to the most recently created instance; nothing
	 * here clears it.
	 */
	static AppActivity activity_instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity_instance = this;
		WxManager.getInstance();
		SDK_Dangle.getInstance();
	}
}
