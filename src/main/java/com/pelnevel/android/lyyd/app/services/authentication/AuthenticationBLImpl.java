package com.pelnevel.android.lyyd.app.services.authentication;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.UserInfo;

import common.core.BaseBLImpl;
import common.core.BaseRemoteDaoImpl;

import java.util.Map;

/**
 * 登录认证 (mobileapi/public/authentication)
 * 
 */
public class AuthenticationBLImpl extends BaseBLImpl {

	public AuthenticationBLImpl(Handler handler, Context context) {
		remoteDao = new BaseRemoteDaoImpl(handler, context, "mobileapi", "public", "authentication");
	}

	/**
	 * 登录 (userName, password, jd, wd). Null when the server refuses or can't be reached: the DAO
	 * has then sent message 1000 with the reason to the handler.
	 */
	public UserInfo login(Map<String, Object> params) {
		remoteDao.setActionName("login");
		Map<String, Object> map = null;
		try {
			map = remoteDao.getObject(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (map == null) {
			return null;
		}
		UserInfo user = new UserInfo();
		user.setXh(map.get("xh") == null ? "" : map.get("xh").toString());
		user.setZgh(map.get("zgh") == null ? "" : map.get("zgh").toString());
		user.setXm(map.get("xm") == null ? "" : map.get("xm").toString());
		user.setSk(map.get("sk") == null ? "" : map.get("sk").toString());
		return user;
	}
}
