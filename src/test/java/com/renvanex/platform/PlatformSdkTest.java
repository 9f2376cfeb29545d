/*
 * Robolectric tests for a simulated platform SDK driven through its dialogs. setUp clears
 * singletons and listeners through Sandbox, builds AppActivity, grants phone-state permission with
 * device id dev-1, routes both UserInterface and PaymentInterface callbacks into the calls list as
 * code and message, then runs PlatformSdk init. Helpers walk a view tree to read its text and
 * click buttons by label, in the latest dialog or the floating toolbar. The tests cover login
 * outcomes, the toolbar's actions and dragging, user functions called by name, and the payment
 * dialog's parameter report and results.
 */
package com.renvanex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvanex.platform.executor.FloatWindow;
import com.renvanex.platform.executor.UserExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sandbox;

@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
	/**
	 * Both listeners share it, so user and payment codes land in one ordered list.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final PlatformSdkListener record = new PlatformSdkListener() {
		@Override
		public void onCallBack(int code, String msg) {
			// A null msg becomes the text null, which is why assertions read, for example, 100
			// null.
			calls.add(code + " " + msg);
		}
	};
	private Activity activity;

	@Before
	public void setUp() {
		// Static instances and listeners are cleared so each test starts from a fresh SDK.
		Sandbox.clearManagers();
		Sandbox.captureOut();
		Sandbox.clear("com.renvanex.platform.PlatformSdk", "instance");
		Sandbox.clear("com.renvanex.platform.UserInterface", "instance", "listener");
		Sandbox.clear("com.renvanex.platform.PaymentInterface", "instance", "listener");
		Sandbox.clear("com.renvanex.platform.executor.UserExecutor", "functionMap");
		Sandbox.clear("com.renvanex.platform.executor.FloatWindow", "instance", "mFloatLayout");
		// setup drives the activity through create, start and resume before the SDK is
		// initialized.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// An empty login name falls back to this id, dev-1.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-1");
		// Listeners are set before init so the codes init reports, 100 and 205, are recorded.
		UserInterface.setListener(record);
		PaymentInterface.setListener(record);
		PlatformSdk.getInstance().init(activity);
	}

	@After
	public void tearDown() {
		Sandbox.restoreOut();
	}

	/**
	 * Depth-first list of root and every descendant, each parent before its children.
	 */
	private static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.addAll(views(((ViewGroup) root).getChildAt(i)));
		}
		return all;
	}

	private static String text(View root) {
		StringBuilder text = new StringBuilder();
		// Buttons and EditTexts extend TextView, so their text is included too, one entry per
		// line.
		for (View v : views(root)) if (v instanceof TextView) text.append(((TextView) v).getText()).append('\n');
		return text.toString();
	}

	/**
	 * Clicks the first Button whose text equals label exactly; if none matches it throws with the
	 * visible text, showing what was on screen.
	 */
	private static void click(View root, String label) {
		for (View v : views(root)) {
			if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label + " in\n" + text(root));
	}

	private static View dialog() {
		// The most recently shown dialog, so each call finds whatever dialog the previous step
		// opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.getWindow().getDecorView();
	}

	/**
	 * Opens the login dialog, types name into its first EditText and presses 成功.
	 */
	private void login(String name) {
		UserInterface.getInstance().thirdLogin(record);
		for (View v : views(dialog())) {
			if (v instanceof EditText) {
				((EditText) v).setText(name);
				break;
			}
		}
		click(dialog(), "成功");
	}

	private JSONObject lastLogin() throws Exception {
		// A login success is code 102 followed by a space and the JSON, so substring(4) skips
		// three digits and the space.
		String last = calls.get(calls.size() - 1);
		assertTrue(last, last.startsWith("102 "));
		return new JSONObject(last.substring(4));
	}

	@Test
	public void initTellsBothListeners() {
		// Init reports 100 then 205, both with null messages.
		assertEquals("[100 null, 205 null]", calls.toString());
	}

	@Test
	public void theLoginDialog() throws Exception {
		login("abc");
		// A typed name abc becomes uid bf123abc with uname abc.
		assertEquals("bf123abc", lastLogin().getString("uid"));
		assertEquals("abc", lastLogin().getString("uname"));
		assertEquals("bf123abc", UserInterface.getInstance().getUserId());

		// An empty name falls back to the device id: uid dev-1 and uname test plus the id.
		login("");
		assertEquals("dev-1", lastLogin().getString("uid"));
		assertEquals("testdev-1", lastLogin().getString("uname"));
		// A successful login shows the floating toolbar.
		assertTrue(FloatWindow.mFloatLayout != null);

		UserInterface.getInstance().thirdLogin(record);
		// Failure reports 105 and removes the toolbar.
		click(dialog(), "失败");
		assertTrue(calls.get(calls.size() - 1).startsWith("105 "));
		assertNull(FloatWindow.mFloatLayout);

		UserInterface.getInstance().thirdLogin(record);
		// Cancel reports 106.
		click(dialog(), "取消");
		assertTrue(calls.get(calls.size() - 1).startsWith("106 "));

		// where the device id may not be read, login still opens and completes
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// With a name typed in, the uid does not depend on the device id.
		login("abc");
		assertEquals("bf123abc", lastLogin().getString("uid"));
		assertTrue(FloatWindow.mFloatLayout != null);
	}

	@Test
	public void theToolBar() throws Exception {
		login("abc");
		assertEquals(View.VISIBLE, FloatWindow.mFloatLayout.getVisibility());
		calls.clear();
		// Toolbar labels contain a line break and must match it exactly.
		click(FloatWindow.detailFloatLayout, "切换\n账号");
		click(dialog(), "切换");
		// Switching reports 115 first, and the login that follows carries uid dev-1.
		assertTrue(calls.get(0).startsWith("115 "));
		assertEquals("dev-1", lastLogin().getString("uid"));
		click(FloatWindow.detailFloatLayout, "修改\n密码");
		click(dialog(), "修改");
		click(FloatWindow.detailFloatLayout, "退出\n登录");
		click(dialog(), "不注销");
		// After 115 and the login at index 1, the password change and the declined logout add 103
		// and 116.
		assertEquals("[103 null, 116 null]", calls.subList(2, 4).toString());

		WindowManager.LayoutParams params = (WindowManager.LayoutParams) Sandbox.get(FloatWindow.getInstance(activity), "wmParams");
		View button = FloatWindow.mFloatLayout.getChildAt(0);
		// The window ends at 290, 380, the finger's travel from 10, 20 to 300, 400.
		drag(button, 10, 20, 300, 400);
		assertEquals(290, params.x);
		assertEquals(380, params.y);
		// A click after a drag still opens the detail panel.
		button.performClick();
		assertEquals(View.VISIBLE, FloatWindow.detailFloatLayout.getVisibility());
		// x is expected to stay at 290 after this second drag, made while the detail panel is
		// open.
		drag(button, 10, 20, 100, 100);
		assertEquals(290, params.x);

		click(FloatWindow.detailFloatLayout, "退出\n登录");
		click(dialog(), "注销");
		// Confirming logout reports 107 with no message and removes the toolbar.
		assertEquals("107 null", calls.get(calls.size() - 1));
		assertNull(FloatWindow.mFloatLayout);
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
	}

	@Test
	public void callFunctionByName() throws Exception {
		UserInterface user = UserInterface.getInstance();
		// All eight names must be supported, and pay must not be.
		for (String name : new String[] { "exit", "showToolBar", "hideToolBar", "logout", "accountSwitch", "submitData", "moreGame", "destroy" }) {
			assertTrue(name, user.isSupportFunction(name));
		}
		assertFalse(user.isSupportFunction("pay"));
		login("abc");
		calls.clear();

		// Called by name, logout and accountSwitch report with a message rather than null.
		user.callFunction("logout");
		click(dialog(), "注销");
		assertEquals("107 注销账号", calls.get(0));
		user.callFunction("accountSwitch");
		click(dialog(), "切换");
		assertEquals("115 切换账号", calls.get(1));
		assertEquals("dev-1", lastLogin().getString("uid"));

		user.callFunction("showToolBar");
		assertEquals(View.VISIBLE, FloatWindow.mFloatLayout.getVisibility());
		user.callFunction("hideToolBar");
		// hideToolBar leaves the layout field null rather than only hiding the view.
		assertNull(FloatWindow.mFloatLayout);
		user.callFunction("submitData");
		assertEquals("用户数据已提交", ShadowToast.getTextOfLatestToast());
		user.callFunction("moreGame");
		assertEquals("已调用\"更多游戏\"方法", ShadowToast.getTextOfLatestToast());
		user.callFunction("destroy");
		assertEquals("已调用\"销毁sdk\"方法", ShadowToast.getTextOfLatestToast());
		// Two pauses and no resume, so the exit report shows onPause twice and flags onResume as
		// missing.
		PlatformSdk.getInstance().onPause();
		PlatformSdk.getInstance().onPause();

		user.callFunction("exit");
		String exit = text(dialog());
		// logout was called once, by name, before exit.
		assertTrue(exit, exit.contains("onPause被调用2次") && exit.contains("logout被调用1次") && exit.contains("exit被调用1次"));
		// The line break after enterPlatform未被调用 makes the match cover the whole line.
		assertTrue(exit, exit.contains("onResume未被调用，必须调用所有生命周期") && exit.contains("enterPlatform未被调用\n"));
		click(dialog(), "退出");
		// Confirming exit reports 112 with no message.
		assertEquals("112 null", calls.get(calls.size() - 1));
	}

	@Test
	public void thePaymentDialog() {
		// LinkedHashMap keeps insertion order, and the passed parameters are expected in that
		// order: order_id, then product_name.
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("order_id", "o1");
		order.put("product_name", "gems");
		// A key the dialog does not know is expected not to appear at all.
		order.put("unknown", "x");
		calls.clear();
		PaymentInterface payment = PaymentInterface.getInstance();
		payment.thirdPay(order, record);
		String shown = text(dialog());
		// The dialog lists the expected keys that are missing, product_id and product_price, then
		// the ones given.
		assertTrue(shown, shown.contains("未传入参数：\nproduct_id\nproduct_price\n"));
		assertTrue(shown, shown.contains("传入参数：\norder_id=o1\nproduct_name=gems\n"));
		assertFalse(shown.contains("unknown"));
		// The order id from the map is kept by PaymentInterface.
		assertEquals("o1", payment.getOrderId());
		click(dialog(), "成功");
		// Success reports 200 with no message.
		assertEquals("200 null", calls.get(0));
		Sandbox.awaitOut("||601");

		payment.thirdPay(order, record);
		click(dialog(), "失败");
		payment.thirdPay(order, record);
		click(dialog(), "取消");
		// Success, failure and cancel report 200, 201 and 202 in that order.
		assertEquals("[200 null, 201 支付失败, 202 用户取消支付]", calls.toString());
	}
}
