/*
 * Adapts a list of Bonus records to list rows, one row per element. Each row shows the issuing
 * department, bank card, summary, amount and allowance name. Rows are recycled through a Holder
 * kept in the view tag, so findViewById runs only when a row is first inflated.
 */
package module.salary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import java.util.List;

import module.salary.Bonus;

public class BonusDialogListAdapter extends BaseAdapter {
	Context context;
	List<Bonus> data;
	LayoutInflater inflater;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 * @param data
	 *            数据
	 */
	public BonusDialogListAdapter(Context context, List<Bonus> data) {
		this.context = context;
		// The list is stored as passed, not copied, so count and items follow whatever the
		// caller's list holds at bind time.
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获取列表项数量
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * 获取条目
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * 条目的id
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	/**
	 * 获取一个条目
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ctbu_salary_dialog_bonus_listview_item, null);
			holder = new Holder();
			holder.issueDepartmentTextView = (TextView) convertView.findViewById(R.id.issue_department_tv);
			holder.bankCardTextView = (TextView) convertView.findViewById(R.id.bank_card_tv);
			holder.abstractTextView = (TextView) convertView.findViewById(R.id.abstact_tv);
			holder.bonusMoneyTextView = (TextView) convertView.findViewById(R.id.bonus_money_tv);
			holder.bonusNameTextView = (TextView) convertView.findViewById(R.id.bonus_name_tv);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its Holder, so only the texts are rebound below.
			holder = (Holder) convertView.getTag();
		}

		holder.issueDepartmentTextView.setText(data.get(position).getFfbmmc());
		holder.bankCardTextView.setText(data.get(position).getYhk());
		// Only the summary gets a label prefix; the other fields are shown as the getters return
		// them.
		holder.abstractTextView.setText("摘要："+data.get(position).getZy());
		holder.bonusMoneyTextView.setText(data.get(position).getJe());
		holder.bonusNameTextView.setText(data.get(position).getJtmc());
		return convertView;
	}

	class Holder {
		TextView issueDepartmentTextView; // 发放部门名称
		TextView bankCardTextView; // 银行卡
		TextView bonusMoneyTextView; // 金额
		TextView abstractTextView; // 摘要
		TextView bonusNameTextView; // 津贴名称
	}

}
