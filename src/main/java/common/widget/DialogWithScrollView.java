/*
 * Builds every row during construction: one inflated TextView per bean goes into the rows layout,
 * and the close button dismisses the dialog. The bean list is not kept, so later changes to it do
 * not show. For example, key "书名" and value "X" display as "书名：X".
 */
package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import java.util.List;

import common.util.GeneralInfoBean;

/**
 * 详情对话框：每个bean一行"key：value"，放在可滚动区域里，底部一个关闭按钮。
 */
public class DialogWithScrollView extends Dialog {

	public DialogWithScrollView(Context context, int theme, List<GeneralInfoBean> beans) {
		super(context, theme);
		setContentView(R.layout.widget_dialog_scroll_view);
		LinearLayout rows = (LinearLayout) findViewById(R.id.widget_dialog_rows);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (GeneralInfoBean bean : beans) {
			// With attachToRoot false, the row gets the parent's layout params but is not
			// attached; addView below attaches it once.
			TextView row = (TextView) inflater.inflate(R.layout.widget_dialog_scroll_item, rows, false);
			// value 可能带有Html.fromHtml生成的样式，追加时保留
			row.setText(new SpannableStringBuilder(bean.key + "：").append(bean.value));
			rows.addView(row);
		}
		findViewById(R.id.widget_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
