package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xs.easysdk.core.v1.modules.logo.LogoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;
import testsupport.Sandbox;

/**
 * The start: what the host does to run the app. Starts the game server stand-in, launches the
 * launcher activity, lets its 1.5 s pass and brings up the activity it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Sandbox.clearManagers();
		GameServer.start();
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.get().isFinishing());
		System.out.println("LogoActivity opened " + next.getComponent().getClassName());
		AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app, AppActivity.mContext);
	}
}
