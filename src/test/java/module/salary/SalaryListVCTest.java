/*
 * Robolectric tests that drive the salary list screen against a StubServer rule. Each test logs in
 * user t1, opens the activity with intent extras, waits for the expandable list's adapter to fill,
 * then reads text from rows and dialogs. open() sets the shared fields vc, pull and list, so it
 * must run before any helper that reads them. Rows are looked up by flat position only after the
 * main looper is idled, so that pending layout has finished.
 */
package module.salary;

import static ctbu.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.widget.DialogWithScrollView;
import common.widget.pullreflash.PullToRefreshExpandableListView;

import module.salary.widget.BonusDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctbu.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SalaryListVCTest {
	/**
	 * The rule serves the stubbed responses. Calling stop() makes later loads fail, which the last
	 * two tests rely on.
	 */
	@Rule
	public StubServer server = new StubServer();

	private SalaryListVC vc;
	private PullToRefreshExpandableListView pull;
	private ExpandableListView list;

	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalaryListVC.class)
				.putExtra("userName", "t1").putExtra("module_name", "工资信息").putExtra("dm", "ctbuSalary");
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById runs.
		vc = Robolectric.buildActivity(SalaryListVC.class, intent).setup().get();
		pull = vc.findViewById(R.id.salary_expandable_listview);
		// The pull-to-refresh wrapper holds the real ExpandableListView, and groups and children
		// are read from that inner list.
		list = (ExpandableListView) pull.getRefreshableView();
	}

	private int groups() {
		// Gives 0 while no adapter is set, so waitFor(() -> groups() > 0) can poll safely before
		// the first load arrives.
		return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
	}

	/** The on-screen row at a flat list position. */
	private View row(int flat) {
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt indexes only the visible children, so the flat position is shifted by the
		// first visible one: flat 5 with first visible 2 gives child 3. A row that is off screen
		// comes back as null.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String footerHint() {
		return text(pull.getFooterLoadingLayout(), R.id.pull_to_refresh_footer_hint);
	}

	private void scrollToEnd() {
		list.setSelection(list.getCount() - 2); // the last month; the footer after it is not selectable
		// Robolectric does not scroll on its own, so the looper is idled to apply the selection
		// and the idle scroll state is sent by hand; paging at the end relies on that event.
		shadowOf(Looper.getMainLooper()).idle();
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private String dialogRows() {
		ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_rows);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Joining the rows with newlines lets a startsWith check confirm several leading rows
			// in order.
			all.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
		}
		return all.toString();
	}

	@Test
	public void monthsShowAsGroupsAndRowsOpenTheirDetails() {
		StubServer.login("t1");
		open();
		waitFor(() -> groups() > 0);
		View month = row(0);
		assertEquals("2026年", text(month, R.id.year_tv));
		assertEquals("12月", text(month, R.id.month_tv));
		assertEquals("1200.00 10.00 1190.00", text(month, R.id.total_should_pay_tv) + " "
				+ text(month, R.id.total_deduct_money_tv) + " " + text(month, R.id.total_net_money_tv));
		// first group expanded: header, 校内工资, 统发工资, one 劳务津贴 row
		assertTrue(list.isGroupExpanded(0));
		// Group 0 has the header plus three data rows, so its children sit at flat positions 1 to
		// 4.
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("类型", ((TextView) ((ViewGroup) row(1)).getChildAt(1)).getText().toString());
		assertEquals("10 校内工资 2210.00 180.00 2030.00", childLine(row(2)));
		assertEquals("10 统发工资 1200.00 10.00 1190.00", childLine(row(3)));
		assertEquals("15 劳务津贴 300.00 30.00 270.00", childLine(row(4)));

		// A salary row opens a DialogWithScrollView, while the bonus row further down opens a
		// BonusDialog.
		row(2).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWithScrollView);
		assertTrue(dialogRows(), dialogRows().startsWith("实发工资：2030.00\n银行卡：\n工资年月：2026-12\n部门名称：会计学院\n"));
		row(3).performClick();
		assertTrue(dialogRows(), dialogRows().startsWith("实发工资：1190.00\n银行卡：\n工资年月：2026-12\n"));

		row(4).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BonusDialog);
		ListView bonuses = ShadowDialog.getLatestDialog().findViewById(R.id.ctbu_salary_dialog_bonus_lv);
		assertEquals(1, bonuses.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, so its text can be read without
		// laying out the list.
		View bonus = bonuses.getAdapter().getView(0, null, bonuses);
		assertEquals("监考费 300.00 教务处 摘要：期末监考", text(bonus, R.id.bonus_name_tv) + " "
				+ text(bonus, R.id.bonus_money_tv) + " " + text(bonus, R.id.issue_department_tv) + " "
				+ text(bonus, R.id.abstact_tv));
	}

	private static String childLine(View v) {
		return text(v, R.id.date_tv) + " " + text(v, R.id.type_tv) + " " + text(v, R.id.should_pay_tv) + " "
				+ text(v, R.id.deduct_money_tv) + " " + text(v, R.id.net_pay_tv);
	}

	@Test
	public void emptyMonthIsKeptSoPagingGoesOnUntilAShortPage() {
		StubServer.login("t1");
		open();
		waitFor(() -> groups() > 0);
		// Twelve groups means page one came back full, so another page is still expected.
		assertEquals(12, groups()); // 2026-11 has no lists yet still counts: page 1 is full
		View empty = row(5); // after group 0 and its 4 children
		assertEquals("11月", text(empty, R.id.month_tv));
		ImageView arrow = empty.findViewById(R.id.indicator);
		// A month with no children shows the right-pointing arrow rather than an expanded
		// indicator.
		assertEquals(R.drawable.small_right_icon, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));

		scrollToEnd();
		waitFor(() -> groups() == 13);
		// Group 12 is the first entry of page two.
		assertEquals("2025-12", ((Salary) list.getExpandableListAdapter().getGroup(12)).getGzny());
		assertEquals("没有更多数据了", footerHint());

		// page 2 was short: a further scroll to the end asks for nothing
		server.stop();
		scrollToEnd();
		assertEquals("没有更多数据了", footerHint());
		assertEquals(13, groups());
	}

	@Test
	public void stoppedServerShowsToastAndServiceErrorLayout() {
		StubServer.login("t1");
		server.stop();
		open();
		waitFor(() -> vc.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast()));
		// Idling applies the visibility changes that follow the failed load.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, vc.findViewById(R.id.none_content).getVisibility());
		assertEquals(View.GONE, pull.getVisibility());
		assertEquals(vc.getString(R.string.service_error), text(vc.findViewById(R.id.none_content), R.id.none_text));
	}
}
