package com.rendavik.storeofstreet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.base.MyApplication;
import com.rendavik.backend.AccountApi;
import com.rendavik.backend.BackendServer;
import com.rendavik.storeofstreet.utils.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared test helper: a fresh back-end stand-in per test (extend this class, or call
 * startServer/stopServer yourself), main-looper idling until Volley answers arrive, activity
 * start/follow, typing and clicking, and logging a seeded user in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	/** The seeded user (stubs/host/seed.txt), password 123456. */
	public static final String PHONE = "13800000001", PASSWORD = "123456";
	/**
	 * Static so the static helpers reach it; replaced for every test.
	 */
	protected static BackendServer server;

	@Before
	public void startServer() {
		// start() stops any server still running from before.
		server = BackendServer.start();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		server = null;
		// Drops the activities of this test so the next test does not keep them.
		controllers.clear();
	}

	/** Idles the main looper (Volley answers arrive there) until cond holds; fails after seconds. */
	public static void idleUntil(BooleanSupplier cond, int seconds) {
		idleUntil(() -> "condition", cond, seconds);
	}

	public static void idleUntil(java.util.function.Supplier<String> what, BooleanSupplier cond, int seconds) {
		// The multiplication uses long so a large seconds value cannot overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what.get());
			// Idles between checks so answers posted to the main looper are delivered; the short
			// sleep leaves time to the server threads.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more pass runs work posted by the answer that made cond true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the server got `method` n times in all and every Volley answer was handled. */
	public static void awaitCall(String method, int n) {
		// n is a total, not a number of new calls. The server counts a call before it answers, so
		// volleyIdle is also required, which makes sure the app handled the answer.
		idleUntil(() -> method + " x" + n + " (server calls: " + server.calls + ")",
				() -> server.count(method) >= n && volleyIdle(), 10);
	}

	/** True when the app's Volley queue holds no unfinished request. */
	public static boolean volleyIdle() {
		try {
			// Volley's private set of unfinished requests. A missing field surfaces as a
			// RuntimeException.
			java.lang.reflect.Field f = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
			f.setAccessible(true);
			java.util.Set<?> set = (java.util.Set<?>) f.get(MyApplication.requestQueue);
			// Volley's own threads change this set while holding its lock.
			synchronized (set) {
				return set.isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles until the latest toast reads text. */
	public static void awaitToast(String text) {
		// toast() is null before any toast, which never equals text.
		idleUntil(() -> "toast " + text + " (latest: " + toast() + ")", () -> text.equals(toast()), 10);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Creates, starts, resumes and shows an activity. */
	public static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c));
	}

	public static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start, resume and visible.
		org.robolectric.android.controller.ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
		// Kept so resume() can drive the lifecycle; the map is keyed by instance identity.
		controllers.put(ctl.get(), ctl);
		shadowOf(Looper.getMainLooper()).idle();
		return ctl.get();
	}

	private static final Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.IdentityHashMap<>();

	/** Pauses and resumes an activity started here (as when the user comes back to it). */
	public static void resume(Activity a) {
		// Only for activities started through start(); any other activity gives a
		// NullPointerException here.
		controllers.get(a).pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that `from` started last, with its intent; fails when none or not of type c. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> c) {
		// Taking the intent consumes it, so a second follow of the same start fails.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", i != null);
		// The exact class name must match; a subclass fails.
		assertTrue("started " + i.getComponent().getClassName(), c.getName().equals(i.getComponent().getClassName()));
		return start(c, i);
	}

	/** Writes the "userinfo" prefs the way the app does after GetLanding, for the seeded user phone. */
	public static String login(String phone) {
		// No server call is made. A phone with no user fails with a NullPointerException in
		// userRow.
		Map<String, String> u = server.find("User", "Phone", phone);
		MyUtils.storeUserMsg(org.robolectric.RuntimeEnvironment.getApplication(), JSON.toJSONString(AccountApi.userRow(u)));
		return u.get("Id");
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		// Checked first so a missing view fails with its id rather than a NullPointerException.
		assertTrue("no view " + id, a.findViewById(id) != null);
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view whose layout says android:onClick="handler" (in the activity or the latest dialog). */
	public static void clickOn(Activity a, String handler) {
		View v = findHandler(a.getWindow().getDecorView(), handler);
		assertTrue("no view with android:onClick=" + handler, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findHandler(View v, String handler) {
		View.OnClickListener l = shadowOf(v).getOnClickListener();
		// A layout android:onClick gives the view a View$DeclaredOnClickListener, whose
		// mMethodName holds the handler name.
		if (l != null && l.getClass().getName().endsWith("DeclaredOnClickListener"))
			try {
				java.lang.reflect.Field f = l.getClass().getDeclaredField("mMethodName");
				f.setAccessible(true);
				if (handler.equals(f.get(l)))
					return v;
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		// Depth-first, so the first match in tree order wins.
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View found = findHandler(((ViewGroup) v).getChildAt(k), handler);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks a view of the latest dialog by id. */
	public static void clickInDialog(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue("no dialog", d != null && d.findViewById(id) != null);
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into the first EditText inside a view (e.g. a GridPasswordView). */
	public static void typeInside(View v, String text) {
		// Takes the first EditText in depth-first order.
		EditText e = firstEdit(v);
		assertTrue("no EditText inside", e != null);
		e.setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText firstEdit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				EditText e = firstEdit(((ViewGroup) v).getChildAt(k));
				if (e != null)
					return e;
			}
		return null;
	}
}
