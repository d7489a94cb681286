/*
 * A single static entry point with no state of its own; it reads SDK_Dangle._onLoginCallBack each
 * time it runs.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Reports a payment result to the game's Lua function stored by SDK_Dangle.onLogin, as "status,code".
 */
public class AlipayPay {
	public static void loginCallback(String status, String code) {
		// For example, loginCallback("PAY_SUCCESS", "1") passes "PAY_SUCCESS,1".
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(SDK_Dangle._onLoginCallBack, status + "," + code);
	}
}
