package com.pelnevel.android.lyyd.app.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送. JPushInterface is a stand-in (stubs/) for the push SDK.
 * 
 */
public class JPushUtil {

	/**
	 * 设置推送别名 (the user's zgh or xh).
	 */
	public static void initJPush(Context context, String alias) {
		JPushInterface.setAlias(context, alias);
	}
}
