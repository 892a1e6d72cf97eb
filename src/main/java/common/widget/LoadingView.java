/*
 * A dialog built from widget_loading_view. The constructor finds the mark once so startAnim can
 * spin it later.
 */
package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelnevel.android.app.ctbu.R;

/**
 * 加载中对话框：一个转动的标记和"加载中…"。
 */
public class LoadingView extends Dialog {
	/** 转动的标记 **/
	private ImageView mark;

	public LoadingView(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.widget_loading_view);
		// setContentView must come first, or this lookup returns null.
		mark = (ImageView) findViewById(R.id.widget_loading_mark);
	}

	/**
	 * 开始转动：绕标记中心无限旋转，每圈一秒。
	 */
	public void startAnim() {
		RotateAnimation anim = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		// Each call starts a new animation on the mark, replacing any that is running.
		mark.startAnimation(anim);
	}
}
