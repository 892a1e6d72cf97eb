/*
 * Shows a list of Bonus entries in a dialog laid out from ctbu_salary_dialog_bonus, and fills the
 * list through BonusDialogListAdapter when the dialog is built. The close button only dismisses
 * the dialog.
 */
package module.salary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.pelnevel.android.app.ctbu.R;

import java.util.List;

import module.salary.Bonus;
import module.salary.adapter.BonusDialogListAdapter;

/**
 * 劳务津贴明细对话框：一个月的全部津贴列表和关闭按钮。
 */
public class BonusDialog extends Dialog {

	public BonusDialog(Activity activity, int theme, List<Bonus> bonusList) {
		super(activity, theme);
		setContentView(R.layout.ctbu_salary_dialog_bonus);
		ListView listView = (ListView) findViewById(R.id.ctbu_salary_dialog_bonus_lv);
		listView.setAdapter(new BonusDialogListAdapter(activity, bonusList));
		findViewById(R.id.ctbu_salary_dialog_bonus_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
