/*
 * Holds process-wide static state that other classes read directly. onCreate opens the
 * "ctbu_config" preferences with one shared editor and the "ctbu_user" preferences, then stores
 * the app version and Android ID in PhoneStateUtil. Every static preference field is null until
 * onCreate runs. getSession posts the stored userName and the in-memory password on a background
 * thread and saves the returned key in SessionManager.
 */
package com.pelnevel.android.lyyd.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pelnevel.android.lyyd.app.bean.UserInfo;

import common.core.BaseRemoteDaoImpl;
import common.core.SessionManager;
import common.util.PhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用全局状态：配置、登录用户、首页应用列表。
 * 
 */
public class MyApplication extends Application {

	/** 配置 (userName ...) */
	public static SharedPreferences sharedPreferences;
	/**
	 * One editor, created in onCreate, is shared by every writer of the config file.
	 */
	public static SharedPreferences.Editor editor;
	/** 当前登录密码，只在内存中，供 getSession 使用 */
	public static String password = "";
	/** 用户信息 (xh, zgh, xm, sk) */
	public static SharedPreferences mUserPreferences;
	/** 当前登录用户 */
	public static UserInfo user;
	/** 是否已登录 */
	public static boolean IS_REGISTER;
	/** 首页应用列表 (title, dm, activity) */
	public static List<Map<String, Object>> homeAppList = new ArrayList<Map<String, Object>>();
	/** 全部应用列表 */
	public static List<Map<String, Object>> allAppList = new ArrayList<Map<String, Object>>();
	/** 已打开的界面 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPreferences = getSharedPreferences("ctbu_config", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		mUserPreferences = getSharedPreferences("ctbu_user", MODE_PRIVATE);
		try {
			// If the lookup fails, appVersion keeps its previous value, "" by default.
			PhoneStateUtil.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// getString can return null, so "" is stored to keep IMEI non-null.
		PhoneStateUtil.IMEI = androidId == null ? "" : androidId;
	}

	public static void registerActivity(Activity activity) {
		// No duplicate check: registering the same activity twice stores it twice.
		activityList.add(activity);
	}

	/**
	 * 获取会话：asks the server for a session key with the signed-in account, off the main thread,
	 * and saves it in SessionManager.
	 */
	public static void getSession(final Context context) {
		new Thread() {
			@Override
			public void run() {
				// With a null handler, the DAO's sendError does nothing, so a failure here only
				// prints a stack trace.
				BaseRemoteDaoImpl dao = new BaseRemoteDaoImpl(null, context, "mobileapi", "public", "authentication");
				dao.setActionName("getSession");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userName", sharedPreferences.getString("userName", ""));
				params.put("password", password);
				try {
					Map<String, Object> map = dao.getObject(params);
					// A reply without "sk" leaves the current session key unchanged. Any key
					// already saved is also sent with this request by the DAO.
					if (map != null && map.get("sk") != null) {
						SessionManager.newInstance().saveSessionKey(map.get("sk").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
