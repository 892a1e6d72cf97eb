/*
 * Feeds an ExpandableListView with one group per Salary month. Under each group come a header row,
 * one row per school salary, one per unit salary and a single summary row for all bonuses.
 * getChildrenCount and getChild share the same index layout, and getChildView picks the row kind
 * from the runtime class of getChild's result. Group rows show the year, month and monthly totals.
 * Tapping a salary row opens a DialogWithScrollView of labelled fields, and tapping the bonus row
 * opens a BonusDialog over the month's bonus list.
 */
package module.salary.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.util.GeneralInfoBean;
import common.widget.DialogWithScrollView;

import java.util.ArrayList;
import java.util.List;

import module.salary.Salary;
import module.salary.SchoolSalary;
import module.salary.UnitySalary;
import module.salary.widget.BonusDialog;

public class SalaryListAdapter extends BaseExpandableListAdapter {

	Activity activity;
	/**
	 * Stored as passed, not copied; groups and children are looked up here on every bind and again
	 * inside the click listeners when a row is tapped.
	 */
	private List<Salary> dataList;
	LayoutInflater inflater;
	private boolean mBusy = false;

	public SalaryListAdapter(Activity activity, List<Salary> dataList) {
		this.activity = activity;
		this.dataList = dataList;
		inflater = LayoutInflater.from(activity);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * 返回子条目
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Maps a child index onto the three lists in the layout that getChildrenCount counts.
		// Index 0 is the header and returns the string "child_head", 1..s are school salaries,
		// s+1..s+u are unit salaries, and anything after that is a bonus. With s=2 and u=1, index
		// 3 gives unity.get(3-2-1)=unity.get(0), and index 4 gives
		// bonus.get(4-2-1-1)=bonus.get(0), the only bonus index reached.
		int schoolSalaryListSize = dataList.get(groupPosition).getSchoolSalaryList().size();
		int unitySalaryListSize = dataList.get(groupPosition).getUnitySalaryList().size();
		return childPosition > 0 ? childPosition <= schoolSalaryListSize
				? dataList.get(groupPosition).getSchoolSalaryList().get(childPosition - 1)
				: childPosition <= schoolSalaryListSize + unitySalaryListSize
						? dataList.get(groupPosition).getUnitySalaryList()
								.get((childPosition - schoolSalaryListSize) - 1)
						: dataList.get(groupPosition).getBonusList().get(
								(childPosition - schoolSalaryListSize - unitySalaryListSize) - 1)
				: "child_head";
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A month with no records at all gets 0 children, so no header row appears. Otherwise the
		// count is the header plus every school and unit salary, plus one row for the whole bonus
		// list when it is non-empty: s=2, u=1, b=3 gives 2+1+1+1=5.
		int childrenCount = 0;
		Salary salary = dataList.get(groupPosition);
		if (salary.getBonusList().size() > 0 || salary.getSchoolSalaryList().size() > 0
				|| salary.getUnitySalaryList().size() > 0) {
			childrenCount = salary.getSchoolSalaryList().size() + 1 + salary.getUnitySalaryList().size()
					+ (salary.getBonusList().size() == 0 ? 0 : 1);
		}
		return childrenCount;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final Salary salary = dataList.get(groupPosition);

		// 第一个子条目为表头
		if (childPosition == 0) {
			// The header is inflated afresh each time and never tagged, which is what lets the
			// check below tell it apart from a reusable item row.
			convertView = inflater.inflate(R.layout.ctbu_salary_exlistview_child_head, null);
		} else {
			ChildHolder holder;
			// A recycled view may be the untagged header, so only a view carrying a ChildHolder is
			// reused; otherwise a new item row is inflated.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ChildHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.ctbu_salary_exlistview_child_item, null);
				holder = new ChildHolder();
				holder.dateTextView = (TextView) convertView.findViewById(R.id.date_tv);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.type_tv);
				holder.shouldPayTextView = (TextView) convertView.findViewById(R.id.should_pay_tv);
				holder.deductMoneyTextView = (TextView) convertView.findViewById(R.id.deduct_money_tv);
				holder.netPayTextView = (TextView) convertView.findViewById(R.id.net_pay_tv);
				convertView.setTag(holder);
			}
			// Row kind follows the runtime class of getChild's result: SchoolSalary first, then
			// UnitySalary, and anything else falls to the bonus branch.
			if (getChild(groupPosition, childPosition).getClass().equals(SchoolSalary.class)) {
				final SchoolSalary schoolSalary = (SchoolSalary) getChild(groupPosition, childPosition);
				// Shows the last "-" piece of sksj, so "2015-03-10" displays as "10".
				holder.dateTextView.setText(schoolSalary.getSksj().split("-")[schoolSalary.getSksj().split("-").length - 1]);
				holder.typeTextView.setText(activity.getResources().getString(R.string.school_salary));
				holder.shouldPayTextView.setText(schoolSalary.getYfhj());
				holder.deductMoneyTextView.setText(schoolSalary.getKkhj());
				holder.netPayTextView.setText(schoolSalary.getSfgz());

				// 为条目设置点击事件
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds the dialog rows in display order, each value passed through
						// Html.fromHtml so any markup or entities in the field text are rendered
						// rather than shown literally.
						List<GeneralInfoBean> list = new ArrayList<GeneralInfoBean>();
						GeneralInfoBean g00 = new GeneralInfoBean();
						g00.key = "实发工资";
						g00.value = Html.fromHtml(schoolSalary.getSfgz());
						list.add(g00);

						GeneralInfoBean g0 = new GeneralInfoBean();
						g0.key = "银行卡";
						g0.value = Html.fromHtml(schoolSalary.getYhk());
						list.add(g0);

						GeneralInfoBean g01 = new GeneralInfoBean();
						g01.key = "工资年月";
						// The pay month comes from the group, read from dataList at tap time
						// rather than when the row was bound.
						g01.value = Html.fromHtml(dataList.get(groupPosition).getGzny());
						list.add(g01);

						GeneralInfoBean g1 = new GeneralInfoBean();
						g1.key = "部门名称";
						g1.value = Html.fromHtml(schoolSalary.getBmmc());
						list.add(g1);

						GeneralInfoBean g2 = new GeneralInfoBean();
						g2.key = "职员代码";
						g2.value = Html.fromHtml(schoolSalary.getZgh());
						list.add(g2);

						GeneralInfoBean g3 = new GeneralInfoBean();
						g3.key = "岗位津贴";
						g3.value = Html.fromHtml(schoolSalary.getGwjt());
						list.add(g3);

						GeneralInfoBean g4 = new GeneralInfoBean();
						g4.key = "津贴";
						g4.value = Html.fromHtml(schoolSalary.getJt());
						list.add(g4);

						GeneralInfoBean g5 = new GeneralInfoBean();
						g5.key = "二级学院津贴";
						g5.value = Html.fromHtml(schoolSalary.getEjxyjt());
						list.add(g5);

						GeneralInfoBean g6 = new GeneralInfoBean();
						g6.key = "校内补贴";
						g6.value = Html.fromHtml(schoolSalary.getXnbt());
						list.add(g6);

						GeneralInfoBean g7 = new GeneralInfoBean();
						g7.key = "独子费";
						g7.value = Html.fromHtml(schoolSalary.getDzf());
						list.add(g7);

						GeneralInfoBean g8 = new GeneralInfoBean();
						g8.key = "应发合计";
						g8.value = Html.fromHtml(schoolSalary.getYfhj());
						list.add(g8);

						GeneralInfoBean g9 = new GeneralInfoBean();
						g9.key = "所得税";
						g9.value = Html.fromHtml(schoolSalary.getSds());
						list.add(g9);

						GeneralInfoBean g10 = new GeneralInfoBean();
						g10.key = "扣款合计";
						g10.value = Html.fromHtml(schoolSalary.getKkhj());
						list.add(g10);

						GeneralInfoBean g11 = new GeneralInfoBean();
						g11.key = "备注";
						g11.value = Html.fromHtml(schoolSalary.getBz());
						list.add(g11);

						// A new dialog is built on each tap; nothing keeps a reference to it.
						DialogWithScrollView dialog = new DialogWithScrollView(activity,
								R.style.dialog, list);
						dialog.show();
					}
				});
			} else {
				if (getChild(groupPosition, childPosition).getClass().equals(UnitySalary.class)) {
					// Same row layout as the school branch, but the dialog lists the unit pay
					// items and omits yfhj and kkhj.
					final UnitySalary unitySalary = (UnitySalary) getChild(groupPosition, childPosition);
					holder.dateTextView.setText(unitySalary.getSksj().split("-")[unitySalary.getSksj().split("-").length - 1]);
					holder.typeTextView.setText(activity.getResources().getString(R.string.unity_salary));
					holder.shouldPayTextView.setText(unitySalary.getYfhj());
					holder.deductMoneyTextView.setText(unitySalary.getKkhj());
					holder.netPayTextView.setText(unitySalary.getSfgz());

					// 为条目设置点击事件
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							List<GeneralInfoBean> list = new ArrayList<GeneralInfoBean>();
							GeneralInfoBean g00 = new GeneralInfoBean();
							g00.key = "实发工资";
							g00.value = Html.fromHtml(unitySalary.getSfgz());
							list.add(g00);

							GeneralInfoBean g0 = new GeneralInfoBean();
							g0.key = "银行卡";
							g0.value = Html.fromHtml(unitySalary.getYhk());
							list.add(g0);

							GeneralInfoBean g01 = new GeneralInfoBean();
							g01.key = "工资年月";
							g01.value = Html.fromHtml(dataList.get(groupPosition).getGzny());
							list.add(g01);

							GeneralInfoBean g1 = new GeneralInfoBean();
							g1.key = "部门名称";
							g1.value = Html.fromHtml(unitySalary.getBmmc());
							list.add(g1);

							GeneralInfoBean g2 = new GeneralInfoBean();
							g2.key = "岗位工资";
							g2.value = Html.fromHtml(unitySalary.getGwgz());
							list.add(g2);

							GeneralInfoBean g3 = new GeneralInfoBean();
							g3.key = "薪级工资";
							g3.value = Html.fromHtml(unitySalary.getXjgz());
							list.add(g3);

							GeneralInfoBean g4 = new GeneralInfoBean();
							g4.key = "保留津补贴，老粮贴";
							g4.value = Html.fromHtml(unitySalary.getBljbt());
							list.add(g4);

							GeneralInfoBean g5 = new GeneralInfoBean();
							g5.key = "统发工资";
							g5.value = Html.fromHtml(unitySalary.getTfgz());
							list.add(g5);

							GeneralInfoBean g6 = new GeneralInfoBean();
							g6.key = "医疗保险";
							g6.value = Html.fromHtml(unitySalary.getYlbx());
							list.add(g6);

							GeneralInfoBean g7 = new GeneralInfoBean();
							g7.key = "住房公积金";
							g7.value = Html.fromHtml(unitySalary.getZfgjj());
							list.add(g7);

							GeneralInfoBean g8 = new GeneralInfoBean();
							g8.key = "扣发项";
							g8.value = Html.fromHtml(unitySalary.getKfx());
							list.add(g8);

							GeneralInfoBean g9 = new GeneralInfoBean();
							g9.key = "备注";
							g9.value = Html.fromHtml(unitySalary.getBz());
							list.add(g9);

							DialogWithScrollView dialog = new DialogWithScrollView(activity,
									R.style.dialog, list);
							dialog.show();
						}
					});
				} else {
					// The bonus row shows the month-level Lxjbthz summary fields from the Salary,
					// not the Bonus that getChild returned, since one row stands for the whole
					// bonus list.
					holder.dateTextView.setText(dataList.get(groupPosition).getLxjbthzSksj().split("-")[dataList.get(groupPosition).getLxjbthzSksj().split("-").length - 1]);
					holder.typeTextView.setText(activity.getResources().getString(R.string.bonus));
					holder.shouldPayTextView.setText(dataList.get(groupPosition).getLxjbthzYfhj());
					holder.deductMoneyTextView.setText(dataList.get(groupPosition).getLxjbthzKkhj());
					holder.netPayTextView.setText(dataList.get(groupPosition).getLxjbthzSfgz());

					// 点击事件
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping opens a BonusDialog over the group's full bonus list, read
							// at tap time.
							BonusDialog dialog = new BonusDialog(activity, R.style.dialog,
									dataList.get(groupPosition).getBonusList());
							dialog.show();
						}
					});
				}
			}
		}
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取组条目
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Group rows always use the same layout, so any non-null convertView is taken to carry a
		// GroupHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ctbu_salary_exlistview_group_item, null);
			holder = new GroupHolder();
			holder.yearTextView = (TextView) convertView.findViewById(R.id.year_tv);
			holder.monthTextView = (TextView) convertView.findViewById(R.id.month_tv);
			holder.totalShouldPayTextView = (TextView) convertView.findViewById(R.id.total_should_pay_tv);
			holder.totalDeductMoneyTextView = (TextView) convertView.findViewById(R.id.total_deduct_money_tv);
			holder.totalNetMoneyTextView = (TextView) convertView.findViewById(R.id.total_net_money_tv);
			holder.arrowImageView = (ImageView) convertView.findViewById(R.id.indicator);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// gzny is split on "-" into year and month: "2015-03" gives "2015年" and "03月". With no
		// dash, the whole value becomes the year and the month shows as just "月".
		String gzny = dataList.get(groupPosition).getGzny();
		holder.yearTextView.setText((gzny.split("-").length > 0 ? gzny.split("-")[0] : "") + "年");
		holder.monthTextView.setText((gzny.split("-").length > 1 ? gzny.split("-")[1] : "") + "月");
		holder.totalShouldPayTextView.setText(dataList.get(groupPosition).getZyyfhj());
		holder.totalDeductMoneyTextView.setText(dataList.get(groupPosition).getZykkhj());
		holder.totalNetMoneyTextView.setText(dataList.get(groupPosition).getZysfhj());

		// The arrow points right when the month has no children and cannot expand, down when it is
		// expanded, and up when it is collapsed.
		if (getChildrenCount(groupPosition) <= 0) {
			holder.arrowImageView.setImageResource(R.drawable.small_right_icon);
		} else if (isExpanded) {
			holder.arrowImageView.setImageResource(R.drawable.small_down_icon);
		} else {
			holder.arrowImageView.setImageResource(R.drawable.small_up_icon);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, the header included, reports selectable; taps on item rows are handled by
		// the listeners set in getChildView.
		return true;
	}

	private class GroupHolder {
		TextView yearTextView; // 年份
		TextView monthTextView; // 月份
		TextView totalShouldPayTextView; // 应付金额
		TextView totalDeductMoneyTextView; // 扣除金额
		TextView totalNetMoneyTextView; // 实付金额
		ImageView arrowImageView; // 展开状态指示箭头
	}

	/**
	 * Attached only to item rows; the header row carries no tag.
	 */
	private class ChildHolder {
		TextView dateTextView; // 时间
		TextView typeTextView; // 工资类型
		TextView shouldPayTextView; // 应付金额
		TextView deductMoneyTextView; // 扣款金额
		TextView netPayTextView; // 实付金额
	}
}
