package com.pelnevel.android.lyyd.app.bean;

import android.content.SharedPreferences;

/**
 * 登录用户信息。Getters give "" for an absent value, never null.
 * 
 */
public class UserInfo {

	/** 学号 ：xh */
	private String xh;

	/** 职工号 ：zgh */
	private String zgh;

	/** 姓名 ：xm */
	private String xm;

	/** 会话密钥 ：sk */
	private String sk;

	public String getXh() {
		return xh == null ? "" : xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getZgh() {
		return zgh == null ? "" : zgh;
	}

	public void setZgh(String zgh) {
		this.zgh = zgh;
	}

	public String getXm() {
		return xm == null ? "" : xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getSk() {
		return sk == null ? "" : sk;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

	/**
	 * 保存用户信息 (xh, zgh, xm, sk)
	 */
	public void saveToPreferences(SharedPreferences preferences) {
		preferences.edit().putString("xh", getXh()).putString("zgh", getZgh())
				.putString("xm", getXm()).putString("sk", getSk()).commit();
	}
}
