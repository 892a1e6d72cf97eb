/*
 * A dialog that shows a message next to an image mark; startAnim spins the mark. setContentView
 * must run before the findViewById calls, or they return null.
 */
package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

/**
 * 登录进度对话框：a turning mark and the message.
 * 
 */
public class CondimentDialog extends Dialog {

	private ImageView mark;

	public CondimentDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.condiment_dialog);
		// Kept in a field because startAnim needs it later. The message text is set once here.
		mark = (ImageView) findViewById(R.id.condiment_mark);
		((TextView) findViewById(R.id.condiment_message)).setText(message);
	}

	/**
	 * 开始转动 (endlessly, until the dialog goes).
	 */
	public void startAnim() {
		// The pivot is half the view's own width and height, so the mark turns around its center,
		// once per 1000 ms, at constant linear speed.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		mark.startAnimation(anim);
	}
}
