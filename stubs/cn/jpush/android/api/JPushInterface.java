/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no package
 * registry serves. It holds only what the project calls: init, onResume, onPause and the
 * broadcast action and extra names the push receiver maps. Nothing is ever pushed: init only
 * records the application context, and onResume / onPause keep count of the activity shown.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static Context appContext;
	private static int resumedCount;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static boolean isInited() {
		return appContext != null;
	}

	public static void onResume(Context context) {
		resumedCount++;
	}

	public static void onPause(Context context) {
		if (resumedCount > 0)
			resumedCount--;
	}
}
