/*
 * Calls the support service through one DAO whose action name is set for each call. addLoginLog
 * posts the params and returns the reply's data as text.
 */
package com.pelnevel.android.lyyd.app.services.support;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;
import common.core.BaseRemoteDaoImpl;

import java.util.Map;

/**
 * 支撑服务 (mobileapi/public/support)
 * 
 */
public class SupportBLImpl extends BaseBLImpl {

	public SupportBLImpl(Handler handler, Context context) {
		remoteDao = new BaseRemoteDaoImpl(handler, context, "mobileapi", "public", "support");
	}

	/**
	 * 记录登录日志. Returns the server's status ("0" once recorded), or null on failure.
	 */
	public String addLoginLog(Map<String, Object> params) {
		remoteDao.setActionName("addLoginLog");
		Object data = null;
		try {
			// getData catches its own errors and returns null after reporting them, so this catch
			// is only a fallback.
			data = remoteDao.getData(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A numeric 0 in data becomes "0" through toString.
		return data == null ? null : data.toString();
	}
}
