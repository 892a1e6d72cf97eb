package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 注销对话框。LoginVC only declares a field of this type.
 * 
 */
public class LogoutDialog extends Dialog {

	public LogoutDialog(Context context, int theme) {
		super(context, theme);
	}
}
