package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x Lua bridge (the engine is not rebuilt): prints what the Lua function
 * would receive.
 */
public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("Lua function " + luaFunctionId + " <- " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		System.out.println("Lua function " + luaFunctionId + " released");
		return 0;
	}
}
