package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push service SDK (not served as a jar; the real one talks to a push
 * server). Keeps the debug flag and the alias and logs them.
 */
public class JPushInterface {
	private static final String TAG = "JPushInterface";

	private static boolean debugMode;
	private static String alias;

	/** 设置调试模式 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		Log.i(TAG, "setDebugMode " + debug);
	}

	/** 设置推送别名 */
	public static void setAlias(Context context, String alias) {
		JPushInterface.alias = alias;
		Log.i(TAG, "setAlias " + alias + " (debug " + debugMode + ")");
	}
}
