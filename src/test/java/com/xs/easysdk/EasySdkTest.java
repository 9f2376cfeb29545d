/*
 * Robolectric tests that drive the SDK through Cpp2Java dispatch, the TestMgr init aggregation,
 * the account platform chooser, the t1 platforms supplied for the Test, Share, Social and Speech
 * modules, and the signing, crypto and code-text helpers. Each test starts with cleared managers
 * and captured output. Callbacks to the game are recorded as "code msg" strings in calls, so a
 * test can assert the exact sequence and count of results.
 */
package com.xs.easysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.ListView;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.modules.EasyConst;
import com.xs.easysdk.core.v1.modules.EasyGameListener;
import com.xs.easysdk.core.v1.modules.ModuleMgr;
import com.xs.easysdk.core.v1.modules.account.AccountConst;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;
import com.xs.easysdk.core.v1.modules.payment.PaymentConst;
import com.xs.easysdk.core.v1.modules.share.ShareMgr;
import com.xs.easysdk.core.v1.modules.social.SocialMgr;
import com.xs.easysdk.core.v1.modules.speech.SpeechMgr;
import com.xs.easysdk.core.v1.modules.test.TestMgr;
import com.xs.easysdk.extentions.Cpp2Java;
import com.xs.easysdk.utils.NetDataUtils;
import com.xs.easysdk_core_lib.LoginImplSelectActivity;
import com.xs.easysdk_impl_t1.v1.share.Share3rdImpl;
import com.xs.easysdk_impl_t1.v1.social.Social3rdImpl;
import com.xs.easysdk_impl_t1.v1.speech.Speech3rdImpl;
import com.xs.easysdk_impl_t1.v1.test.Test3rdImpl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import testsupport.Sandbox;

@RunWith(RobolectricTestRunner.class)
public class EasySdkTest {
	/**
	 * Filled by record in arrival order and cleared by startTestModule, so each scenario sees only
	 * its own callbacks.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final EasyGameListener record = new EasyGameListener() {
		@Override
		public void onCallBack(int code, String msg) {
			// Init results carry an empty message, so a success is stored as "101 " with a
			// trailing space.
			calls.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() {
		// Managers are cleared before every test so one test's platforms and listeners don't reach
		// the next.
		Sandbox.clearManagers();
		Sandbox.captureOut();
	}

	@After
	public void tearDown() {
		Sandbox.restoreOut();
	}

	private Activity startApp() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void cpp2JavaReachesEachManagerByModuleNameAndVersion() {
		startApp();
		// Lookups are keyed by module name, version string and function name, and every result
		// comes back as a string, so a boolean reads "false".
		assertTrue(Cpp2Java.isSupportFunction("Account", "1", "isLogined"));
		assertEquals("false", Cpp2Java.callFunction("Account", "1", "isLogined", "{}"));
		assertEquals("googlepay", Cpp2Java.callFunctionIfSupported("Payment", "1", "getPlatformIds", ""));
		// callFunctionIfSupported answers null for an unsupported function, while callFunction on
		// an unknown module answers "callFunction_err" (checked below).
		assertNull(Cpp2Java.callFunctionIfSupported("Account", "1", "unknown", "{}"));

		assertEquals("EasySdk v1.0", Cpp2Java.callFunction("EasySdk", "1", "getBuildDesc", ""));
		// The lowercase module name "easysdk" reaches the same module as "EasySdk".
		String cfg = Cpp2Java.callFunction("easysdk", "1", "getCfgDesc", "");
		assertTrue(cfg, cfg.startsWith("r-TW-1001-LuaGame\ngoogleplay\n[fb]:1\n[googlepay]:1\n[appsflyer]:1"));
		assertEquals("true", Cpp2Java.callFunction("EasySdk", "1", "setDebugModeByCode", "true"));
		assertEquals("true", Cpp2Java.callFunction("EasySdk", "1", "isDebugMode", ""));
		Cpp2Java.callFunction("EasySdk", "1", "setDebugModeByCode", "false");
		assertEquals("false", Cpp2Java.callFunction("EasySdk", "1", "isDebugMode", ""));
		assertTrue(Cpp2Java.isSupportFunction("EasySdk", "1", "getCfgDesc"));

		// A body that is not JSON is rejected with an error string rather than reaching the
		// platform.
		assertEquals("callFunction_err:not json", Cpp2Java.callFunction("Account", "1", "isLogined", "not json"));
		assertEquals("callFunction_err", Cpp2Java.callFunction("Nothing", "1", "x", "{}"));
		assertFalse(Cpp2Java.isSupportFunction("Nothing", "1", "x"));

		assertEquals("1", Cpp2Java.getModuleVersion("Account"));
		assertEquals("1", Cpp2Java.getModuleVersion("Payment"));
		assertEquals("1", Cpp2Java.getModuleVersion("Statistic"));
		// Push reports version "0" here, while Account, Payment and Statistic report "1".
		assertEquals("0", Cpp2Java.getModuleVersion("Push"));
	}

	/**
	 * Test3rdImpl in the t1 package is the superclass of t2's, so this cast works for either
	 * platform id.
	 */
	private Test3rdImpl platform(String id) {
		return (Test3rdImpl) TestMgr.getInstance().get3rdImplByPlatformId(id);
	}

	/** A fresh Test module whose platforms are created, reporting to record. */
	private TestMgr startTestModule(Activity activity) {
		// Clearing again inside one test gives each scenario a new TestMgr instance with new
		// platform objects, so status from the previous scenario is gone.
		Sandbox.clearManagers();
		calls.clear();
		TestMgr mgr = TestMgr.getInstance();
		mgr.setEasyGameListener(record);
		// Creating the module builds a platform object for each id in the metadata and hands it a
		// listener, which platform() then exposes.
		mgr.onMainActivityCreate(activity, null);
		return mgr;
	}

	@Test
	public void initResultWaitsForEveryPlatformAndForBothStarts() {
		// Two platforms mean the module result has to wait for both reports.
		Sandbox.meta("EasySdk_Test_PlatformIds", "t1|t2");
		Activity activity = startApp();
		TestMgr mgr = startTestModule(activity);
		platform("t1").listener.onInitSuccess();
		platform("t2").listener.onInitSuccess();
		// Both platforms succeeded, but the game has not called initInGame yet, so nothing is
		// reported.
		assertTrue(calls.isEmpty());
		mgr.initInGame();
		// With both platform reports and the game's start done, exactly one 101 is sent.
		assertEquals("[101 ]", calls.toString());

		mgr = startTestModule(activity);
		mgr.initInGame();
		platform("t1").listener.onInitFailed(1, "down");
		// One failure alone is not reported while t2 has not answered.
		assertTrue(calls.isEmpty());
		platform("t2").listener.onInitFailed(2, "down");
		assertEquals("[102 ]", calls.toString());

		mgr = startTestModule(activity);
		platform("t1").listener.onInitFailed(1, "down");
		platform("t2").listener.onInitSuccess();
		mgr.initInGame();
		// A single failed platform turns the combined result into 102, even though the other
		// succeeded.
		assertEquals("[102 ]", calls.toString());

		// a platform whose status is still null has not reported yet
		mgr = startTestModule(activity);
		mgr.initInGame();
		// Resetting t2 to null after initInGame makes it count as not yet reported.
		platform("t2").setStatusInit(null);
		platform("t1").listener.onInitFailed(1, "down");
		assertTrue(calls.isEmpty());

		// a platform whose class does not load is reported, skipped in the lifecycle and counts as failed
		Sandbox.meta("EasySdk_Test_PlatformIds", "t1|gone");
		mgr = startTestModule(activity);
		// Pausing before init checks that the lifecycle call skips the platform whose class is
		// missing instead of failing.
		mgr.onMainActivityPause(activity);
		mgr.initInGame();
		platform("t1").listener.onInitSuccess();
		assertTrue(calls.get(0), calls.get(0).startsWith("500 java.lang.ClassNotFoundException"));
		// The missing platform counts as failed, so the last callback is 102 once t1 succeeds.
		assertEquals("102 ", calls.get(calls.size() - 1));
	}

	@Test
	public void loginWithTwoAccountPlatformsLetsThePlayerChoose() throws Exception {
		GameServer.start();
		Sandbox.meta("EasySdk_Account_PlatformIds", "fb|t1");
		Activity activity = startApp();
		// With two account platforms configured, login opens the chooser activity instead of
		// signing in directly.
		AccountMgr.getInstance().login(new AccountInfo());
		LoginImplSelectActivity select = Robolectric.buildActivity(LoginImplSelectActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = (ListView) select.findViewById(com.xs.easysdk_core_lib.R.id.item1);
		// The chooser lists the configured ids in metadata order, "fb" first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("fb", list.getAdapter().getItem(0));
		// Picking index 1 closes the chooser, makes t1 current and logs in through the test
		// Account3rdImpl, which succeeds at once with its own session.
		shadowOf(list).performItemClick(1);
		assertTrue(select.isFinishing());
		assertEquals("t1", AccountMgr.getInstance().getCurImplId());
		Sandbox.awaitOut("native onEasySdkNotify:Account|1|10001|");
		assertTrue(AccountMgr.getInstance().isLogined());
	}

	@Test
	public void modulesWithoutShippedPlatformsUseTheCallersPlatform() throws Exception {
		// Every module gets the single test platform t1, whose classes live in the test sources.
		for (String module : new String[] { "Test", "Share", "Social", "Speech" }) {
			Sandbox.meta("EasySdk_" + module + "_PlatformIds", "t1");
		}
		Activity activity = startApp();
		TestMgr.getInstance().setEasyGameListener(record);
		TestMgr.getInstance().onMainActivityCreate(activity, null);
		// Platform info maps each id to that platform's getInfo string, so the value is JSON
		// escaped inside JSON.
		assertEquals("{\"t1\":\"{\\\"id\\\":\\\"t1\\\"}\"}", TestMgr.getInstance().getPlatformInfo());
		// The module answers support questions through its current platform, so ping is
		// unsupported until t1 is made current.
		assertFalse(Cpp2Java.isSupportFunction("Test", "1", "ping"));
		TestMgr.getInstance().setCurImplId("t1");
		assertTrue(Cpp2Java.isSupportFunction("Test", "1", "ping"));
		assertEquals("pong {}", Cpp2Java.callFunction("Test", "1", "ping", "{}"));

		ShareMgr.getInstance().onMainActivityCreate(activity, null);
		assertEquals("true", Cpp2Java.callFunction("Share", "1", "share", "{\"text\":\"hi\"}"));
		assertEquals("hi", ((Share3rdImpl) ShareMgr.getInstance().get3rdImplByPlatformId("t1")).shared.getString("text"));

		SocialMgr.getInstance().setEasyGameListener(record);
		SocialMgr.getInstance().onMainActivityCreate(activity, null);
		// The gender arrives as the string "1" and reaches showCommunity as the int 1, giving
		// "g1|Nick|1".
		Cpp2Java.callFunction("Social", "1", "showCommunity", "{\"gameAccountId\":\"g1\",\"nickname\":\"Nick\",\"gender\":\"1\"}");
		Cpp2Java.callFunction("Social", "1", "exitCommunity", "{}");
		Social3rdImpl social = (Social3rdImpl) SocialMgr.getInstance().get3rdImplByPlatformId("t1");
		assertEquals("g1|Nick|1", social.shown);
		assertTrue(social.exited);

		SpeechMgr.getInstance().setEasyGameListener(record);
		SpeechMgr.getInstance().onMainActivityCreate(activity, null);
		assertEquals("true", Cpp2Java.callFunction("Speech", "1", "registerListener", "{}"));
		Speech3rdImpl speech = (Speech3rdImpl) SpeechMgr.getInstance().get3rdImplByPlatformId("t1");
		calls.clear();
		// Each speech event maps to one code from 4000 to 4007 with a JSON body; the null
		// arguments of onVolumeChanged and onEvent do not appear in it.
		speech.speechListener.onVolumeChanged(12, null);
		speech.speechListener.onBeginOfSpeech();
		speech.speechListener.onEndOfSpeech(1500);
		speech.speechListener.onResult("hi", true);
		speech.speechListener.onError(3, "bad");
		speech.speechListener.onEvent(1, 2, 3, null);
		speech.speechListener.onDownload(0, "a.amr");
		speech.speechListener.onUpload(0, "b.amr");
		assertEquals("[4000 {\"volume\":12 }, 4001 {}, 4002 {\"time\":1500 }, 4003 {\"text\":\"hi\", \"isLast\":true}, "
				+ "4004 {\"code\":3, \"error\":\"bad\"}, 4005 {\"var1\":1, \"var2\":2, \"var3\":3}, "
				+ "4006 {\"code\":0, \"name\":\"a.amr\" }, 4007 {\"code\":0, \"name\":\"b.amr\" }]", calls.toString());
		calls.clear();
		speech.speechListener.onResult("say \"hi\"\n", false);
		speech.speechListener.onDownload(0, "c:\\a.amr");
		// substring(5) drops the four-digit code and its space; parsing the rest shows that
		// quotes, the newline and the backslash were escaped.
		assertEquals("say \"hi\"\n", new JSONObject(calls.get(0).substring(5)).getString("text"));
		assertEquals("c:\\a.amr", new JSONObject(calls.get(1).substring(5)).getString("name"));
		Cpp2Java.callFunction("Speech", "1", "deregisterListener", "{}");
		// Deregistering through Cpp2Java reaches the platform and clears its listener.
		assertNull(speech.speechListener);
	}

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes; %02x keeps the leading zero, so byte 0x0a gives "0a".
	 */
	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
		return hex.toString();
	}

	@Test
	public void utilitiesTheGameCalls() throws Exception {
		JSONObject data = new JSONObject().put("b", "2").put("a", "1");
		// The keys are inserted b then a, yet the signed text is "a=1&b=2&key&token", so makeSign
		// sorts by key and appends key then token.
		assertEquals(md5("a=1&b=2&key&token"), NetDataUtils.makeSign(data, "token", "key"));
		// An empty token drops the trailing "&token" part.
		assertEquals(md5("a=1&b=2&key"), NetDataUtils.makeSign(data, "", "key"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NetDataUtils.getMD5String("abc"));

		// A fresh RSA pair per run: the secret is encrypted with the public key under PKCS1
		// padding, and the private key is passed Base64-encoded in its standard encoded form,
		// which getApp_key decrypts back to the text.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
		String secret = Base64.encodeToString(cipher.doFinal("app-key".getBytes("UTF-8")), Base64.DEFAULT);
		String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
		assertEquals("app-key", NetDataUtils.getApp_key(secret, privateKey));
		// Input that does not decrypt yields the string "error" instead of an exception.
		assertEquals("error", NetDataUtils.getApp_key("AAAA", privateKey));

		assertEquals(1, Util.getInstance().convertStrToJsonObj("{\"a\":1}").getInt("a"));
		// Text that is not JSON gives null.
		assertNull(Util.getInstance().convertStrToJsonObj("nope"));
		Activity activity = startApp();
		// Config values are read from the app's metadata, so the activity has to exist first.
		assertEquals("LuaGame", Util.getInstance().getCfgDataValueWithKey("EasySdk_AppName", activity));

		assertEquals("模块初始化成功", EasyConst.createCodeDebugString(101));
		// Each code table returns its text for known codes and "unknow" for any code outside it.
		assertEquals("unknow", EasyConst.createCodeDebugString(600));
		assertEquals("登录成功", AccountConst.createCodeDebugString(10001));
		assertEquals("unknow", AccountConst.createCodeDebugString(500));
		assertEquals("支付中取消", PaymentConst.createCodeDebugString(20004));
		assertEquals("unknow", PaymentConst.createCodeDebugString(20006));

		Map<String, Map<String, Boolean>> status = new HashMap<String, Map<String, Boolean>>();
		// With no platforms, isAllBe is true because nothing contradicts it, and isOneBeAtLeast is
		// false.
		assertTrue(ModuleMgr.isAllBe(status, "init_finish"));
		assertFalse(ModuleMgr.isOneBeAtLeast(status, "init_failed"));
		status.put("a", new HashMap<String, Boolean>());
		status.put("b", new HashMap<String, Boolean>());
		status.get("a").put("init_failed", true);
		status.get("b").put("init_failed", false);
		// With a true and b false for the same key, not all are set but at least one is.
		assertFalse(ModuleMgr.isAllBe(status, "init_failed"));
		assertTrue(ModuleMgr.isOneBeAtLeast(status, "init_failed"));
	}
}
