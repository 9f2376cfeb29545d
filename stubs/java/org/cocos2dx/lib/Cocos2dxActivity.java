package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt): it loads the game's
 * native library, as the engine does, and runs GL-thread tasks on the UI thread.
 */
public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dlua");
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
