/*
 * Tests BookListVC, the library screen with a borrowed tab and a returned tab, each a page with
 * its own PullToRefreshListView. open optionally signs in s1 and launches the screen with the
 * module extras. page reads the private views array by reflection to reach a tab's page, and
 * tapTab clicks a title in the tab grid. The tests cover the borrowed list and its detail dialog,
 * the returned list that loads only on its first visit, the personal info screen with its fine
 * colours, and the service error placeholder with the server stopped.
 */
package module.ctbuLibrary;

import static ctbu.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.widget.pullreflash.PullToRefreshListView;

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
public class BookListVCTest {
	@Rule
	public StubServer server = new StubServer();

	private final Context ctx = RuntimeEnvironment.getApplication();
	private BookListVC vc;

	private void open(boolean login) {
		if (login) {
			StubServer.login("s1");
		}
		Intent i = new Intent(ctx, BookListVC.class).putExtra("userName", "s1").putExtra("module_name", "图书馆")
				.putExtra("dm", "ctbuLibrary");
		vc = Robolectric.buildActivity(BookListVC.class, i).setup().get();
	}

	/** The page of tab i (BookListVC keeps them in TAB_STR order). */
	private View page(int i) {
		// Reads the private field views by name, so renaming it or changing its type in BookListVC
		// breaks every test that calls page.
		try {
			java.lang.reflect.Field f = BookListVC.class.getDeclaredField("views");
			f.setAccessible(true);
			return ((View[]) f.get(vc))[i];
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private ListView list(int i) {
		// Both pages use the same id for their list, so the lookup must start from the page, not
		// the activity.
		return ((PullToRefreshListView) page(i).findViewById(R.id.scenery_listview)).getRefreshableView();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private void tapTab(int i) {
		GridView titles = vc.findViewById(R.id.widget_type_tab_grid);
		// Uses the grid's laid-out child at i as the clicked view, with the position and id both
		// i.
		titles.performItemClick(titles.getChildAt(i), i, i);
	}

	@Test
	public void showsBorrowedBooksAndARowTapShowsTheDetails() {
		open(true);
		// Waits until the first row holds a book title view, so a placeholder or empty child does
		// not count.
		waitFor(() -> list(0).getChildCount() > 0 && list(0).getChildAt(0).findViewById(R.id.book) != null);
		assertEquals(View.VISIBLE, vc.findViewById(R.id.ctbu_library_sync_date_layout).getVisibility());
		assertEquals("数据截止到2026-12-16 22:00", text(vc.findViewById(R.id.sync_date_tip_tv)));
		// The adapter count minus the footers leaves the one borrowed book.
		assertEquals(1, list(0).getAdapter().getCount() - list(0).getFooterViewsCount());
		View row = list(0).getChildAt(0);
		assertEquals("会计学原理", text(row.findViewById(R.id.book)));
		assertEquals("索书号:F230/1", text(row.findViewById(R.id.des)));

		// Tapping the row opens a dialog whose rows list the fields in the order below.
		row.performClick();
		LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_rows);
		// The labels here use a full-width colon, while the list row uses an ASCII one.
		String[] want = { "索书号：F230/1", "书名：会计学原理", "作者：张三", "出版社：高教社", "借书时间：2026-11-01" };
		assertEquals(want.length, rows.getChildCount());
		for (int k = 0; k < want.length; k++) {
			assertEquals(want[k], ((TextView) rows.getChildAt(k)).getText().toString());
		}
	}

	@Test
	public void secondTabLoadsReturnedBooksOnItsFirstVisitAndIsMarkedSelected() {
		open(true);
		waitFor(() -> list(0).getAdapter() != null && list(0).getAdapter().getCount() > 0);
		// A null adapter shows that tab 1 has not loaded, while tab 0 has.
		assertNull("returned books load only when their tab is first shown", list(1).getAdapter());

		tapTab(1);
		waitFor(() -> list(1).getChildCount() > 0 && list(1).getChildAt(0).findViewById(R.id.book) != null);
		View row = list(1).getChildAt(0);
		assertEquals("经济学", text(row.findViewById(R.id.book)));
		assertEquals("借书时间:2026-09-01", text(row.findViewById(R.id.time)));
		GridView titles = vc.findViewById(R.id.widget_type_tab_grid);
		TextView second = (TextView) titles.getChildAt(1), first = (TextView) titles.getChildAt(0);
		assertEquals("已还书籍", second.getText().toString());
		// The selected title takes the selected colour and bold style, and the other keeps the
		// normal colour.
		assertEquals(ctx.getColor(R.color.widget_tab_selected), second.getCurrentTextColor());
		assertEquals(Typeface.BOLD, second.getTypeface().getStyle());
		assertEquals(ctx.getColor(R.color.widget_tab_normal), first.getCurrentTextColor());

		row.performClick();
		LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_rows);
		// Index 5 comes after the five borrowed-book rows, so a returned book adds its return time
		// as a sixth row.
		assertEquals("还书时间：2026-10-01", ((TextView) rows.getChildAt(5)).getText().toString());
	}

	@Test
	public void opButtonOpensPersonalInfoWithRedFinesAndGreyZeros() {
		open(true);
		waitFor(() -> list(0).getAdapter() != null && list(0).getAdapter().getCount() > 0);
		// Tapping op_btn must start BaseInfoVC with the user name and a count extra of 1.
		vc.findViewById(R.id.op_btn).performClick();
		Intent next = shadowOf(vc).getNextStartedActivity();
		assertEquals(BaseInfoVC.class.getName(), next.getComponent().getClassName());
		assertEquals("s1", next.getStringExtra("userName"));
		assertEquals(1, next.getIntExtra("count", -1));

		BaseInfoVC info = Robolectric.buildActivity(BaseInfoVC.class, next).setup().get();
		// Waits for the fines field to fill, as the info loads in the background.
		waitFor(() -> text(info.findViewById(R.id.qhk)).length() > 0);
		assertEquals("J001", text(info.findViewById(R.id.jsz)));
		assertEquals("本科生", text(info.findViewById(R.id.dzlx)));
		assertEquals("1.50", text(info.findViewById(R.id.qhk)));
		// A non-zero amount is red; zero amounts such as 0 and 0.00 stay grey whatever their
		// format.
		assertEquals(Color.parseColor("#ff0000"), ((TextView) info.findViewById(R.id.qhk)).getCurrentTextColor());
		assertEquals("0", text(info.findViewById(R.id.qpk)));
		assertEquals(Color.parseColor("#383741"), ((TextView) info.findViewById(R.id.qpk)).getCurrentTextColor());
		assertEquals("0.00", text(info.findViewById(R.id.tv_zjqk)));
		assertEquals(Color.parseColor("#383741"), ((TextView) info.findViewById(R.id.tv_zjqk)).getCurrentTextColor());
		assertEquals("1", text(info.findViewById(R.id.ywj)));
	}

	@Test
	public void stoppedServerShowsTheServiceErrorInTheCurrentTab() {
		server.stop();
		// Opens without signing in, since the stopped server could not answer a login.
		open(false);
		View none0 = page(0).findViewById(R.id.ctbu_library_list_none_content_layout);
		// sync time and then the borrowed list fail: two toasts
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(View.VISIBLE, none0.getVisibility());
		// Only the latest toast's text is checked, after both toasts have appeared.
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals(vc.getString(R.string.service_error), text(none0.findViewById(R.id.common_none_text)));
		// The placeholder image is identified by the resource its background drawable came from.
		assertEquals(R.drawable.service_error,
				shadowOf(none0.findViewById(R.id.common_none_image).getBackground()).getCreatedFromResId());
		// The list is hidden while the placeholder shows.
		assertEquals(View.GONE, list(0).getVisibility());

		View none1 = page(1).findViewById(R.id.ctbu_library_list_none_content_layout);
		// Tab 1's placeholder stays hidden until its first visit triggers a load.
		assertEquals(View.GONE, none1.getVisibility());
		tapTab(1);
		// The visit adds a third toast, as tab 1's load fails too.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(View.VISIBLE, none1.getVisibility());
		assertEquals(vc.getString(R.string.service_error), text(none1.findViewById(R.id.common_none_text)));
	}
}
