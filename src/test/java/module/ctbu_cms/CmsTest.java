/*
 * Tests the news module against the stub server: CmsListVC with paging and pull-down refresh,
 * CmsDetailVC with attachments, download and sharing, and CmsBLImpl's type one list called
 * directly. List tests wait until the adapter has rows. They fake scroll ends by selecting the
 * last row and calling onScrollStateChanged, and pull-downs by dispatching touch events to the
 * PullToRefreshListView. Detail tests first point Constants.ATTMENT_PATH at a temporary folder, so
 * downloads land there and can be compared with the stub's files. Drawables are identified by the
 * resource id Robolectric records for them.
 */
package module.ctbu_cms;

import static ctbu.StubServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.pelnevel.android.app.ctbu.R;

import common.widget.pullreflash.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.ctbu_cms.Two.CmsListVC;
import module.ctbu_cms.data.CmsBLImpl;
import module.ctbu_cms.entity.Cms;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctbu.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CmsTest {
	@Rule
	public StubServer server = new StubServer();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CmsListVC list;
	private PullToRefreshListView pull;
	private ListView lv;

	private void openList() {
		Intent in = new Intent().putExtra("userName", "s1").putExtra("module_name", "新闻").putExtra("dm", "ctbu_cms");
		list = Robolectric.buildActivity(CmsListVC.class, in).setup().get();
		pull = list.findViewById(R.id.cms_list);
		lv = pull.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
	}

	private int rows() {
		// Subtracts both header and footer views, so only news rows count.
		return lv.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	private String header() {
		// The refresh header's hint shows the pull state and is used to follow a refresh from
		// start to end.
		return ((TextView) pull.findViewById(R.id.pull_to_refresh_header_hint)).getText().toString();
	}

	private static int res(android.graphics.drawable.Drawable d) {
		// Robolectric's shadow keeps the resource id each drawable was loaded from, so icons can
		// be compared by id.
		return shadowOf(d).getCreatedFromResId();
	}

	private void scrollToEnd() {
		lv.setSelection(lv.getCount() - 2); // the last row (the footer itself is not selectable)
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Unlike the card test, this does not wait; callers poll for the outcome.
		pull.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listShowsPagesAndOpensTheTappedArticle() throws Throwable {
		openList();
		// Page 1 holds 10 news rows.
		assertEquals(10, rows());
		TextView title = lv.getChildAt(0).findViewById(R.id.title_text);
		assertEquals("新闻1", title.getText().toString());
		assertEquals("2026-12-02 09:30", ((TextView) lv.getChildAt(0).findViewById(R.id.time_text)).getText().toString());
		// Index 2 of getCompoundDrawables is the right drawable: the first news item carries the
		// attachment icon, and the second has none.
		assertEquals(R.drawable.cms_file, res(title.getCompoundDrawables()[2]));
		assertNull(((TextView) lv.getChildAt(1).findViewById(R.id.title_text)).getCompoundDrawables()[2]);

		lv.getChildAt(0).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(CmsDetailVC.class.getName(), next.getComponent().getClassName());
		// The tapped item's xlh is passed to the detail screen.
		assertEquals("n1", next.getStringExtra("xlh"));

		// a failed page 2 keeps the rows shown, and the next scroll asks for page 2 again
		server.stop();
		scrollToEnd();
		waitFor(() -> list.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The list stays visible after the failed page load.
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(10, rows());
		// The server restarts on a new port, and the same list must ask for page 2 again.
		server.start();
		scrollToEnd();
		// Page 2 brings one item, so there are 11 rows in all.
		waitFor(() -> rows() == 11);
		assertEquals("新闻11", ((Cms) lv.getAdapter().getItem(10)).getWbtitle());
		// a short page ends paging: the loading footer goes
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void pullDownAfterAFullPageKeepsOneFooter() {
		openList();
		// A full page of 10 leaves the loading footer in place.
		assertEquals(1, lv.getFooterViewsCount());
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_UP, 500 } }) {
			// A drag down from y 10 to 500 at x 50, while the list is at its top.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
		// Right after release the header reads as refreshing; the hint returns to its idle text
		// once the reply is handled.
		assertEquals("正在刷新…", header());
		waitFor(() -> "下拉可以刷新".equals(header()));
		assertEquals(10, rows());
		// The refresh must neither drop the footer nor add a second one.
		assertEquals(1, lv.getFooterViewsCount());
	}

	private CmsDetailVC openDetail() {
		// Must be set before the activity is built, so that attachment files go under the
		// temporary folder.
		common.core.Constants.ATTMENT_PATH = tmp.getRoot().getPath();
		Intent in = new Intent().putExtra("xlh", "n1").putExtra("userName", "s1").putExtra("owner", "m");
		CmsDetailVC vc = Robolectric.buildActivity(CmsDetailVC.class, in).setup().get();
		// The title fills once the article has loaded in the background.
		waitFor(() -> ((TextView) vc.findViewById(R.id.title_text)).length() > 0);
		return vc;
	}

	@Test
	public void detailShowsTheArticleAndAnIconPerAttachment() {
		CmsDetailVC vc = openDetail();
		assertEquals("新闻1", ((TextView) vc.findViewById(R.id.title_text)).getText().toString());
		assertEquals("2026-12-02 09:30:00", ((TextView) vc.findViewById(R.id.time_text)).getText().toString());
		assertEquals("发布人:宣传部", ((TextView) vc.findViewById(R.id.fwh_text)).getText().toString());
		LinearLayout fj = vc.findViewById(R.id.fj_list);
		// The third name contains ../ segments that would leave the attachment folder.
		String[] names = { "安排", "值班表", "../../逃逸" };
		// The expected icons per attachment row: text, PDF and the fallback document icon.
		int[] icons = { R.drawable.txt_icon, R.drawable.pdf_icon, R.drawable.detail_doc_icon };
		assertEquals(6, fj.getChildCount()); // rows and separator lines
		for (int i = 0; i < 3; i++) {
			// Rows sit at even indices and separators at odd ones, so row 1 is child 2.
			View row = fj.getChildAt(2 * i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
			assertEquals(icons[i], res(((ImageView) row.findViewById(R.id.attment_icon)).getDrawable()));
		}
	}

	@Test
	public void attachmentDownloadsThenOpens() throws Exception {
		CmsDetailVC vc = openDetail();
		LinearLayout fj = vc.findViewById(R.id.fj_list);
		View pdfRow = fj.getChildAt(2);
		ImageView mark = pdfRow.findViewById(R.id.attment_op_icon);
		// Before a download, the row's mark shows the download button.
		assertEquals(R.drawable.app_download_btn, res(mark.getBackground()));

		// the name escaping the attachment folder ignores taps
		fj.getChildAt(4).performClick();
		// Neither a download dialog nor a viewer may follow a tap on the escaping name.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AttmentLoadDialog);
		assertNull(shadowOf(vc).getNextStartedActivity());

		pdfRow.performClick();
		AttmentLoadDialog dialog = (AttmentLoadDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Confirming starts the download, and the mark turns to the exit icon once the file is
		// saved.
		dialog.findViewById(R.id.ok_btn).performClick();
		waitFor(() -> res(mark.getBackground()) == R.drawable.app_exit_btn);
		// The file is saved under cms with the attachment's title and a pdf extension.
		File f = new File(tmp.getRoot(), "cms/值班表.pdf");
		// Its bytes must equal the file the stub server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/holiday/duty.pdf").toPath()),
				Files.readAllBytes(f.toPath()));

		// A second tap on a downloaded row opens it with ACTION_VIEW as a PDF file URI.
		pdfRow.performClick();
		Intent view = shadowOf(vc).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(f), view.getData());
	}

	@Test
	public void shareOpensTheChooserWithTheArticleLink() {
		CmsDetailVC vc = openDetail();
		vc.findViewById(R.id.share_btn_cms).performClick();
		Intent chooser = shadowOf(vc).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text holds a link to the share page for article n1.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/getWeChatSharePage.do?xlh=n1&"));
	}

	@Test
	public void typeOneListComesFromTheServer() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The paging values are passed as strings.
		params.put("currentPage", "1");
		params.put("pageSize", "10");
		List<Cms> one = new CmsBLImpl(null, RuntimeEnvironment.getApplication()).getCmsListTypeOne(params);
		// The type one list holds only item n20.
		assertEquals(1, one.size());
		assertEquals("n20", one.get(0).getWbnewsid());
		assertEquals("新闻20", one.get(0).getWbtitle());
	}
}
