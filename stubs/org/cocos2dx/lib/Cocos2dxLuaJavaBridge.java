// Stand-in for the cocos2d-x engine's bridge into Lua, which is not rebuilt here: it writes the Lua
// function's handle and the string it would be given to the Android log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
		// Always 0 here, unlike the engine's native call.
		return 0;
	}
}
