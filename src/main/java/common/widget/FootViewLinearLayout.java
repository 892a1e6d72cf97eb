/*
 * A vertical layout that holds one full-width line in the widget_divider color.
 */
package common.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevel.android.app.ctbu.R;

/**
 * 列表底部的分割线。
 */
public class FootViewLinearLayout extends LinearLayout {

	public FootViewLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		View line = new View(context);
		line.setBackgroundColor(getResources().getColor(R.color.widget_divider));
		// The height of 1 is in pixels, not dp, so the line stays one pixel thick at any screen
		// density.
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
}
