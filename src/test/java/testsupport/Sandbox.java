package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test helpers: statics of the app outlive a test inside Robolectric's sandbox, so each test
 * clears the ones it starts from; stdout is where the native and engine stand-ins print.
 */
public class Sandbox {
	private static PrintStream original;
	private static ByteArrayOutputStream captured;

	public static void captureOut() {
		if (original == null) original = System.out;
		captured = new ByteArrayOutputStream();
		final PrintStream copy = new PrintStream(captured, true);
		System.setOut(new PrintStream(new java.io.OutputStream() {
			@Override
			public synchronized void write(int b) {
				original.write(b);
				copy.write(b);
			}

			@Override
			public synchronized void write(byte[] b, int off, int len) {
				original.write(b, off, len);
				copy.write(b, off, len);
			}
		}, true));
	}

	public static synchronized String out() {
		return captured.toString();
	}

	public static void restoreOut() {
		if (original != null) System.setOut(original);
	}

	/** Sets static fields of a class to null or false. */
	public static void clear(String className, String... fields) {
		try {
			Class<?> cls = Class.forName(className);
			for (String name : fields) {
				Field f = cls.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, f.getType() == boolean.class ? (Object) false : null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Reads a field that the code keeps to itself. */
	public static Object get(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of everything logged so far under a tag. */
	public static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	public static void clearManagers() {
		for (String m : new String[] { "account.AccountMgr", "payment.PaymentMgr", "push.PushMgr",
				"statistic.StatisticMgr", "share.ShareMgr", "social.SocialMgr", "speech.SpeechMgr", "test.TestMgr" }) {
			clear("com.xs.easysdk.core.v1.modules." + m, "m_instance");
		}
		clear("com.xs.easysdk.core.v1.modules.speech.SpeechMgr", "m_listener");
		clear("com.xs.easysdk_impl_googlepay.v1.payment.Payment3rdImpl", "mHelper");
		clear("com.facebook.AccessToken", "current");
		clear("com.igexin.sdk.PushManager", "instance");
	}

	/** Sets an application meta-data value, as a manifest would. */
	public static void meta(String key, String value) {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString(key, value);
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	public static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) return;
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void awaitOut(final String text) {
		await("output \"" + text + "\"", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return out().contains(text);
			}
		});
	}
}
