/*
 * Runs the shipped platform implementations under Robolectric: Facebook account login and logout,
 * Google Play payment with a store object put in by the test, push started after the permission
 * answer, statistics through AppsFlyer and t1, the pay-result notify action against a local HTTP
 * server, and the platform info strings. GameServer is started before every test. Callbacks arrive
 * asynchronously, so most checks wait until a "native onEasySdkNotify:module|version|code|..."
 * line shows up in the captured output.
 */
package com.xs.easysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Purchase;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xs.easysdk.core.v1.action.ActionObserver;
import com.xs.easysdk.core.v1.action.HttpHelper;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;
import com.xs.easysdk.core.v1.modules.payment.PaymentMgr;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;
import com.xs.easysdk.core.v1.modules.statistic.StatisticMgr;
import com.xs.easysdk.extentions.Cpp2Java;
import com.xs.easysdk_impl_geTui.v1.push.IntentService;
import com.xs.easysdk_impl_googlepay.v1.payment.NotifyPayResultAction;
import com.xs.easysdk_impl_googlepay.v1.payment.Payment3rdImpl;
import com.xs.easysdk_impl_t1.v1.statistic.Statistic3rdImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import testsupport.Sandbox;

@RunWith(RobolectricTestRunner.class)
public class PlatformsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Sandbox.clearManagers();
		Sandbox.captureOut();
		GameServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Sandbox.restoreOut();
	}

	private Activity startApp() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loginThroughFacebookAndTheGameServer() throws Exception {
		startApp();
		AccountMgr accounts = AccountMgr.getInstance();
		accounts.login(new AccountInfo());
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10001|");
		assertTrue(accounts.isLogined());
		// The SDK account id is 16 characters long and also appears as easy_uid in the output.
		assertEquals(16, accounts.getAccountId().length());
		assertTrue(Sandbox.out().contains("\"easy_uid\":\"" + accounts.getAccountId() + "\""));

		// the kept token signs in again without the login screen
		String uid = accounts.getAccountId();
		accounts.login(new AccountInfo());
		// split with limit -1 keeps empty pieces, so two 10001 notifications give exactly 3
		// pieces.
		Sandbox.await("the second login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Sandbox.out().split("onEasySdkNotify:Account\\|1\\|10001\\|", -1).length == 3;
			}
		});
		// Signing in again with the kept token returns the same account id.
		assertEquals(uid, accounts.getAccountId());

		// The fb platform's own listener is fetched and given a success with no session, which the
		// module turns into a 10002 failure.
		Object platform = accounts.get3rdImplByPlatformId("fb");
		((com.xs.easysdk.core.v1.modules.account.Account3rdListener) Sandbox.get(platform, "_account_3rd_listener"))
				.onLoginSuccess(new JSONObject());
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10002|1001 | no platform session||||");

		// The Facebook callback is read from LoginManager's field, so the test can deliver an
		// error and a cancel directly.
		FacebookCallback<Object> facebook = (FacebookCallback<Object>) Sandbox.get(LoginManager.getInstance(), "callback");
		facebook.onError(new FacebookException("denied"));
		facebook.onCancel();
		// A Facebook error becomes 10002 with code -1 and the exception text; a cancel becomes
		// 10006 with "cancel".
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10002|-1|denied||||");
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10006|-1|cancel||||");
	}

	@Test
	public void logoutNeedsALogin() {
		startApp();
		// Logout without a login is refused with 10102 "need login".
		AccountMgr.getInstance().logout();
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10102|need login||||");
		AccountMgr.getInstance().login(new AccountInfo());
		Sandbox.awaitOut("Account|1|10001|");
		AccountMgr.getInstance().logout();
		// A real logout reports 10101, clears the Facebook access token and empties the account
		// id.
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10101|||||");
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals("", AccountMgr.getInstance().getAccountId());
	}

	/** The store made paid by the test: every purchase succeeds. */
	static class PaidStore extends IabHelper {
		/**
		 * Order ids handed to consumeAsync, in call order, so the test can count consumptions.
		 */
		final List<String> consumed = new ArrayList<String>();

		PaidStore(Activity activity) {
			super(activity, "key", null);
			// Setup is started with a listener that ignores the result.
			startSetup(new OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
				}
			});
		}

		/**
		 * Answers synchronously with a success result and a purchase whose payload is the
		 * extraData the payment code passed in.
		 */
		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			try {
				String json = new JSONObject().put("orderId", "GPA.1").put("productId", sku).put("developerPayload", extraData).toString();
				listener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(json, "signature"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			consumed.add(purchase.getOrderId());
			// The order is recorded first, then the real consume runs.
			super.consumeAsync(purchase, listener);
		}
	}

	@Test
	public void paymentThroughTheStore() throws Exception {
		Activity activity = startApp();
		PaymentMgr payments = PaymentMgr.getInstance();
		// Initialising with three SKUs and a key reports 20002.
		payments.InitPaySDK("[\"sku1\",\"sku2\",\"sku3\"]", "public-key");
		Sandbox.awaitOut("native onEasySdkNotify:Payment|1|20002|{\"code\":20002}||||");

		PaymentInfo info = new PaymentInfo(new JSONObject("{\"product_name\":\"gems\",\"server_id\":\"s1\",\"role_id\":\"r1\","
				+ "\"role_name\":\"hero\",\"order_id\":\"o1\",\"product_count\":\"1\",\"product_price\":\"0.99\",\"product_id\":\"1\"}"));
		// The first pay uses the store helper created by the platform and reports 20003.
		payments.pay(info);
		Sandbox.awaitOut("native onEasySdkNotify:Payment|1|20003|{\"code\":20003}||||");

		PaidStore store = new PaidStore(activity);
		// The static helper is replaced, so the next pay goes through PaidStore and succeeds at
		// once.
		Payment3rdImpl.mHelper = store;
		payments.pay(info);
		Sandbox.awaitOut("native onEasySdkNotify:Payment|1|20004|{\"code\":20004}||||");
		Sandbox.awaitOut("native onEasySdkNotify:Payment|1|10001|");
		String out = Sandbox.out();
		// The reported result carries the game's order id o1, the store order GPA.1 and the SKU.
		assertTrue(out.contains("\"gmorderId\":\"o1\"") && out.contains("\"gporderId\":\"GPA.1\"") && out.contains("sku1"));
		payments.CheckReceiptCallBack(1, "GPA.1");
		// The receipt check consumes the store order exactly once.
		assertEquals(Arrays.asList("GPA.1"), store.consumed);
	}

	@Test
	public void pushStartsAfterThePermissionAnswer() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// With no requested permissions in the package info, the activity has to ask at runtime.
		info.requestedPermissions = new String[0];
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
				Arrays.asList(request.requestedPermissions));
		// Nothing is logged by the push SDK before the permission answer.
		assertEquals("", Sandbox.log("GetuiSdkDemo"));

		// Even a denied answer starts the push client, which then logs its client id.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		assertTrue(Sandbox.log("GetuiSdkDemo").startsWith("onReceiveClientId -> clientid = "));
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// A second answer initialises the push manager again, giving two "initialize with"
		// entries.
		assertEquals(2, Sandbox.log("PushManager").split("initialize with").length - 1);

		// A pass-through message logs its payload as text and sends feedback with task id, message
		// id and 90001.
		new IntentService().onReceiveMessageData(app, new GTTransmitMessage("app", "task1", "msg1", "hello".getBytes(), "pkg", "cid"));
		assertTrue(Sandbox.log("GetuiSdkDemo").contains("receiver payload = hello"));
		assertTrue(Sandbox.log("PushManager").contains("sendFeedbackMessage task1|msg1|90001"));
	}

	@Test
	public void statisticEventsReachThePlatforms() {
		// Two statistic platforms, so each event is checked at both.
		Sandbox.meta("EasySdk_Statistic_PlatformIds", "appsflyer|t1");
		startApp();
		Cpp2Java.callFunction("Statistic", "1", "event_pay", "{\"order_id\":\"o1\",\"sku\":\"gems\",\"price\":\"0.99\",\"currency\":\"USD\"}");
		Cpp2Java.callFunction("Statistic", "1", "event_levelup", "{\"userlevel\":\"5\"}");
		String appsFlyer = Sandbox.log("AppsFlyerLib");
		// The pay event becomes an AppsFlyer purchase with revenue and currency; the level-up
		// becomes a level event with its level.
		assertTrue(appsFlyer, appsFlyer.contains("trackEvent af_purchase") && appsFlyer.contains("af_revenue=0.99")
				&& appsFlyer.contains("af_currency=USD"));
		assertTrue(appsFlyer.contains("trackEvent af_level_achieved {af_level=5}"));

		// The parameter is a JSON string parsed into a map; the unparseable "{oops" is kept as an
		// empty map, so the event is not dropped.
		Cpp2Java.callFunction("Statistic", "1", "event", "{\"name\":\"shop\",\"label\":\"open\",\"parameter\":\"{\\\"tab\\\":2}\"}");
		Cpp2Java.callFunction("Statistic", "1", "event", "{\"name\":\"shop\",\"label\":\"bad\",\"parameter\":\"{oops\"}");
		Statistic3rdImpl t1 = (Statistic3rdImpl) StatisticMgr.getInstance().get3rdImplByPlatformId("t1");
		assertEquals(Arrays.asList("shop|open|{tab=2}", "shop|bad|{}"), t1.events);

		// A function t1 supports is routed to t1 and answered with its pong.
		assertTrue(Cpp2Java.isSupportFunction("Statistic", "1", "custom"));
		assertEquals("pong {}", Cpp2Java.callFunction("Statistic", "1", "custom", "{}"));
	}

	@Test
	public void notifyPayResultPostsToTheUrlThatWasSet() throws Exception {
		final List<String> bodies = new ArrayList<String>();
		// One answer per request, in order: success, a failure with code and message, and text
		// that is not JSON.
		final String[] answers = { "{\"result\":\"success\"}", "{\"result\":\"fail\",\"code\":7,\"msg\":\"late\"}", "not json" };
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer notify = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notify.createContext("/notify", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					int b;
					while ((b = in.read()) != -1) body.write(b);
					// The request body arrives URL-encoded, so it is decoded before being stored.
					bodies.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
					// The answer is chosen by request count, so the n-th request gets
					// answers[n-1], and it is sent URL-encoded.
					byte[] answer = URLEncoder.encode(answers[bodies.size() - 1], "UTF-8").getBytes("UTF-8");
					exchange.sendResponseHeaders(200, answer.length);
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		notify.start();
		startApp();
		final List<String> outcomes = new ArrayList<String>();
		for (int i = 0; i < answers.length; i++) {
			final NotifyPayResultAction action = new NotifyPayResultAction(app);
			action.setNotifyUrl("http://127.0.0.1:" + notify.getAddress().getPort() + "/notify");
			action.putReqData("{\"order_id\":\"o1\"}");
			action.addObserver(new ActionObserver(action) {
				@Override
				public void onSuccess(Object data) {
					outcomes.add("success");
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					outcomes.add(errorCode + " " + errorMsg);
				}
			});
			action.actionStart();
			final int expected = i + 1;
			// Each round waits for its own outcome before starting the next, so outcomes line up
			// with answers by index.
			Sandbox.await("the notify answer", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return outcomes.size() == expected;
				}
			});
		}
		notify.stop(0);
		// The body sends cmn with the app id, an empty module object and the data that was put in.
		assertEquals("cmn={\"app_id\":\"1001\"}&module={}&data={\"order_id\":\"o1\"}", bodies.get(0));
		assertEquals("success", outcomes.get(0));
		// A "fail" answer reaches onFailure with the server's code and message.
		assertEquals("7 late", outcomes.get(1));
		// An answer that is not JSON fails with the helper's unknown error code.
		assertTrue(outcomes.get(2), outcomes.get(2).startsWith(HttpHelper.ERROR_CODE_UNKNOW + " "));
	}

	@Test
	public void platformInfoOfTheShippedPlatforms() {
		startApp();
		// Each shipped platform's info holds its config values as a JSON string under its id.
		assertEquals("{\"fb\":\"{\\\"LOGIN_ID\\\":\\\"100000000000001\\\",\\\"LOGIN_APPNAME\\\":\\\"LuaGame\\\"}\"}",
				AccountMgr.getInstance().getPlatformInfo());
		assertEquals("{\"appsflyer\":\"{\\\"S_ID\\\":\\\"org.cocos2dx.lua\\\"}\"}", StatisticMgr.getInstance().getPlatformInfo());
	}
}
