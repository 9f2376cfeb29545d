/*
 * Robolectric tests for the game-side helpers: the logo screen, delivery of SDK callbacks to the
 * native side, device queries in AppSystem, the network-state listener that pushes to a Lua
 * function, and XMLReader. Each test clears the managers, captures output, grants the phone-state
 * permission and starts AppActivity first, which also registers the network listener.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.view.View;

import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.logo.LogoActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Sandbox;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {
	private Application app;

	@Before
	public void setUp() {
		Sandbox.clearManagers();
		Sandbox.captureOut();
		app = RuntimeEnvironment.getApplication();
		// The permission lets AppSystem read the device ids until a test takes it away.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(AppActivity.class).setup();
		// No Lua function is registered at the start, so nothing is pushed until setFuncId.
		NetListener.lua_callback = -1;
	}

	@After
	public void tearDown() {
		Sandbox.restoreOut();
	}

	@Test
	public void logoShowsItsLayoutAndOpensNothingOnceFinished() {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		ArrayList<View> found = new ArrayList<View>();
		// The logo layout shows the app name from config exactly once.
		logo.get().findViewById(android.R.id.content).findViewsWithText(found, "LuaGame", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		logo.get().finish();
		// Running the main looper past the delay checks that a finished logo starts no next
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertNull(shadowOf(logo.get()).getNextStartedActivity());
	}

	@Test
	public void callbacksReachTheNativeSideOnTheHandlerThreadInOrder() throws Exception {
		Thread worker = new Thread() {
			@Override
			public void run() {
				AccountMgr.getInstance().getEasyGameListener().onCallBack(10101, "first");
				AccountMgr.getInstance().getEasyGameListener().onCallBack(10102, "second");
			}
		};
		worker.start();
		worker.join();
		// Callbacks raised on another thread are posted, not delivered at once, so nothing has
		// arrived when the thread ends.
		assertFalse(Sandbox.out().contains("native onEasySdkNotify:Account"));
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10102|second||||");
		String out = Sandbox.out();
		// Both callbacks arrive later in the order they were raised.
		assertTrue(out.indexOf("Account|1|10101|first||||") < out.indexOf("Account|1|10102|second||||"));

		com.xs.easysdk.core.Java2Cpp.onEasySdkNotify("m", "n", "1", "2", "3", "4", "5", "6");
		com.xs.easysdk.core.Java2Cpp.onEasySdkNotifyLua("m", "lua", "1", "2", "3", "4", "5", "6");
		Sandbox.awaitOut("native onEasySdkNotify_native:m|n|1|2|3|4|5|6");
		Sandbox.awaitOut("native onEasySdkNotifyLua_native:m|lua|1|2|3|4|5|6");
	}

	@Test
	public void appSystemReadsTheDevice() {
		AppSystem system = AppSystem.getInstance();
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "udid-1");
		assertEquals("udid-1", system.GetUdid());

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setImei("imei-1");
		shadowOf(tm).setMeid("meid-1");
		// The IMEI comes first, the MEID is used when the IMEI is null, and the string "null" is
		// returned when both are missing or the permission is removed.
		assertEquals("imei-1", system.GetDeviceId());
		shadowOf(tm).setImei(null);
		assertEquals("meid-1", system.GetDeviceId());
		shadowOf(tm).setMeid(null);
		assertEquals("null", system.GetDeviceId());
		shadowOf(tm).setImei("imei-1");
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("null", system.GetDeviceId());

		shadowOf(tm).setNetworkOperatorName("Carrier");
		assertEquals("Carrier", system.getNetworkOperatorName());

		ShadowBuild.setManufacturer("Maker");
		ShadowBuild.setModel("Maker Z1");
		// A model that already starts with the manufacturer is kept as is; otherwise the two are
		// joined without a space, giving "MakerZ1".
		assertEquals("Maker Z1", system.GetDeviceName());
		ShadowBuild.setModel("Z1");
		assertEquals("MakerZ1", system.GetDeviceName());
		assertEquals("35", system.GetDeviceOsVersion());

		CookieManager.getInstance().setCookie("http://game.example", "k=v");
		system.ClearWebViewCookie();
		assertNull(CookieManager.getInstance().getCookie("http://game.example"));

		// vid is cleared so the wait below only ends once InitGoogleAdId sets it on its own
		// thread.
		AppActivity.SetVid(null);
		system.InitGoogleAdId();
		Sandbox.await("the advertising id", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppActivity.vid != null;
			}
		});
		assertEquals("00000000-0000-0000-0000-000000000000", AppActivity.vid);
	}

	@Test
	public void netListenerRegisteredByTheActivityPushesTheStateToLuaUntilReleased() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));

		// No Lua function is registered yet, so pushing sends nothing.
		NetListener.pushNetState(app);
		assertFalse(Sandbox.out().contains("Lua function"));

		NetListener.setFuncId(7);
		// Registering a function pushes the current state at once: 0 with both networks down.
		assertTrue(Sandbox.out().contains("Lua function 7 <- 0"));

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast for Wi-Fi up pushes 1, and mobile up afterwards pushes 2.
		Sandbox.awaitOut("Lua function 7 <- 1");

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Sandbox.awaitOut("Lua function 7 <- 2");
		// The mobile-up state is pushed only once.
		assertEquals(1, Sandbox.out().split("Lua function 7 <- 2", -1).length - 1);

		NetListener.release();
		assertTrue(Sandbox.out().contains("Lua function 7 released"));
		// Only output written after the release is checked, so the earlier pushes don't count.
		int released = Sandbox.out().length();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Sandbox.out().substring(released).contains("Lua function"));
	}

	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void xmlReaderFillsTheMapFromTheHeaderColumns() {
		// The header row names the columns; rows are keyed by the "id" column with the "text"
		// column as value.
		String sheet = "<Table>"
				+ "<Row><Cell>id</Cell><Cell>name</Cell><Cell>text</Cell></Row>"
				+ "<Row><Cell>7</Cell><Cell>a</Cell><Cell>hi</Cell></Row>"
				+ "<Row><Cell>8</Cell><Cell>b</Cell><Cell>yo</Cell></Row>"
				+ "<Row><Cell>9</Cell><Cell>c</Cell><Cell></Cell></Row>"
				+ "</Table>";
		Map<String, String> map = XMLReader.parse(new ByteArrayInputStream(sheet.getBytes()), "id", "text", "Cell");
		// Three rows give three keys; the row with an empty text cell keeps key 9 with a null
		// value.
		assertEquals(3, map.size());
		assertEquals("hi", map.get("7"));
		assertEquals("yo", map.get("8"));
		assertNull(map.get("9"));

		String pairs = "<list><item><k>a</k><v>1</v></item><item><k>b</k><v>2</v></item></list>";
		// ReadXMLFile reads each item element as one pair, with k as key and v as value.
		Map<String, String> read = XMLReader.ReadXMLFile(new ByteArrayInputStream(pairs.getBytes()), "item", "k", "v");
		assertEquals("1", read.get("a"));
		assertEquals("2", read.get("b"));
	}
}
