/*
 * Tests the card screen, CardListVC, against the stub server: the sync time, balance and status
 * texts, the expense rows, and paging through a PullToRefreshListView. Every AsyncTask goes
 * through a counting executor, so settle can wait until each request has run and its reply has
 * been handled on the main looper. scrollToEnd fakes the end of a scroll by selecting the last row
 * and calling onScrollStateChanged, and pullDown fakes a drag from the top with touch events.
 * Tests stop and start the server between steps to check that failed loads keep the shown rows and
 * do not block later ones.
 */
package module.card;

import static ctbu.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelnevel.android.app.ctbu.R;

import common.widget.pullreflash.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ctbu.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardListVCTest {
	@Rule
	public StubServer server = new StubServer();

	/** Requests sent (each AsyncTask is one) and finished. */
	private final AtomicInteger sent = new AtomicInteger(), done = new AtomicInteger();
	private CardListVC vc;
	private PullToRefreshListView pull;
	private ListView list;

	@Before
	public void countRequests() {
		// Counts each AsyncTask when it is submitted and again after its body finishes on the real
		// thread pool; while sent exceeds done, a request is still in flight.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			sent.incrementAndGet();
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
				r.run();
				done.incrementAndGet();
			});
		});
	}

	private void open(String user) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListVC.class)
				.putExtra("userName", user).putExtra("module_name", "一卡通").putExtra("dm", "ctbuCard");
		vc = Robolectric.buildActivity(CardListVC.class, intent).setup().get();
		pull = vc.findViewById(R.id.onecard);
		list = pull.getRefreshableView();
		settle();
	}

	/** Waits until every request has come back and its reply is handled. */
	private void settle() {
		waitFor(() -> sent.get() == done.get());
		// done rises once the background body ends, but the reply is posted to the main looper, so
		// one more idle runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int rows() {
		// getCount includes the loading footer once scroll loading is on; subtracting footers
		// leaves the data rows only.
		return list.getCount() - list.getFooterViewsCount();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String shown(int id) {
		return text(vc.getWindow().getDecorView(), id);
	}

	private void scrollToEnd() {
		list.setSelection(rows() - 1); // the footer itself can't be selected
		shadowOf(Looper.getMainLooper()).idle();
		// Calls the listener directly with IDLE; with the last row visible, PullToRefreshListView
		// starts a page load if more data is expected and no load is running.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	private void pullDown() {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A drag from y 10 to 500 with x fixed at 100, that is 490 pixels down, starting with the
		// first row at the top so the pull-down is allowed.
		int[][] steps = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 250 },
				{ MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_UP, 500 } };
		for (int[] s : steps) {
			// obtain takes the down time, event time, action, x, y and meta state; zero times are
			// enough here.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, s[0], 100, s[1], 0));
		}
		settle();
	}

	@Test
	public void showsCardAndPagesThroughRows() {
		StubServer.login("s1");
		open("s1");
		assertEquals("数据截止到2026-12-16 23:00", shown(R.id.sync_date_tip_tv));
		assertEquals(View.VISIBLE, vc.findViewById(R.id.ctbu_card_sync_date_layout).getVisibility());
		assertEquals("卡余额：88.50元", shown(R.id.balance));
		assertEquals("卡状态：正常", shown(R.id.card_status));
		// Page 1 holds 10 rows.
		assertEquals(10, rows());
		View expense = list.getAdapter().getView(0, null, list);
		assertEquals("食堂1", text(expense, R.id.record));
		assertEquals("2026-12-19 12:00:00", text(expense, R.id.time));
		assertEquals("-1.50", text(expense, R.id.sum));
		assertEquals("卡内余额：101.00", text(expense, R.id.money));
		// Row 1 is a top-up, shown without a minus sign.
		assertEquals("2.50", text(list.getAdapter().getView(1, null, list), R.id.sum)); // 充值
		scrollToEnd();
		// Page 2 adds 2 rows; being shorter than 10, it marks the end of the data.
		assertEquals(12, rows());
		int before = sent.get();
		scrollToEnd(); // the short page 2 ended the paging
		// The unchanged counter shows the second scroll sent nothing.
		assertEquals(before, sent.get());
		pullDown();
		// Pulling down reloads page 1 and replaces the 12 rows with 10.
		assertEquals(10, rows());
	}

	@Test
	public void faultyCardIsRedAndNoRowsShowNoneData() {
		StubServer.login("t1");
		open("t1");
		assertEquals("卡状态：异常", shown(R.id.card_status));
		// A faulty status is drawn on a plain red ColorDrawable background.
		assertEquals(Color.RED, ((ColorDrawable) vc.findViewById(R.id.card_status).getBackground()).getColor());
		assertEquals(View.VISIBLE, vc.findViewById(R.id.none_pay).getVisibility());
		assertEquals("暂无数据", shown(R.id.none_text));
	}

	@Test
	public void stoppedServerShowsTheReasonAndServiceError() {
		// With the server down before opening, the first load must fail and show both the load
		// toast and the service error placeholder.
		server.stop();
		open("s1");
		assertEquals(vc.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, vc.findViewById(R.id.none_pay).getVisibility());
		assertEquals(vc.getString(R.string.service_error), shown(R.id.none_text));
	}

	@Test
	public void aFailedLoadDoesNotBlockTheNextOne() throws Throwable {
		StubServer.login("s1");
		open("s1");
		server.stop();
		scrollToEnd(); // fails: rows already shown stay
		assertEquals(vc.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows());
		int before = sent.get();
		pullDown(); // fails too
		// The assertion text is the failure message, so a pull after a failed scroll must still
		// send a request.
		assertTrue("the pull after a failed scroll sent no request", sent.get() > before);
		assertEquals(10, rows());
		// start brings the server up on a new port, and the login runs again so the saved session
		// comes from the new server.
		server.start();
		StubServer.login("s1");
		scrollToEnd(); // page 2 is asked again
		assertEquals(12, rows());
		server.stop();
		// A failed pull-down followed by a working one must still send a request and restore the
		// 10 rows of page 1.
		pullDown();
		server.start();
		StubServer.login("s1");
		before = sent.get();
		pullDown();
		assertTrue("the pull after a failed pull sent no request", sent.get() > before);
		assertEquals(10, rows());
	}
}
