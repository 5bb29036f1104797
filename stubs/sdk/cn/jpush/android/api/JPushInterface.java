// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves.
// No push server here: it keeps the service's state — initialised, stopped (kept across restarts
// in the "jpush" preferences, as JPush does) and the page in front for the usage statistics.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static final String PREFS = "jpush";
	private static boolean initialised;
	private static String resumedPage;

	/**
	 * Only sets a flag, unlike real JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
		initialised = true;
	}

	public static void onResume(Context context) {
		resumedPage = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(resumedPage)) {
			resumedPage = null;
		}
	}

	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("stopped", false);
	}

	private static void setStopped(Context context, boolean stopped) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", stopped).commit();
	}
}
