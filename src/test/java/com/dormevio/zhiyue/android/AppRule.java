package com.dormevio.zhiyue.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.stub.ReplacementServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts a fresh replacement server for each test and points the app at it through the JVM
 * proxy settings (http and https); helps a test wait for the app's background loads.
 */
public class AppRule extends ExternalResource {
	public ReplacementServer server;

	@Override
	protected void before() throws Throwable {
		// The zhiyue.seed system property picks another seed file.
		use(ReplacementServer.start(System.getProperty("zhiyue.seed", "stubs/seed.json")));
	}

	/**
	 * Points the app's http and https requests at server.
	 */
	public void use(ReplacementServer server) {
		this.server = server;
		// These properties are JVM-wide and stay set after stop; https goes to the separate tunnel
		// port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/**
	 * Idles the main looper until the condition holds, for 10 seconds at most.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles first, so work already posted to the main thread runs before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline test, so a condition met on the last
			// pass still returns.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The texts of the shown TextViews under view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// An INVISIBLE or GONE view hides its whole subtree; empty TextViews add nothing, and
		// Buttons count as TextViews.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
