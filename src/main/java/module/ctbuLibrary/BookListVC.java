/*
 * Shows a library reader's books in two swipeable tabs, one for books on loan and one for returned
 * books, each a pull-to-refresh list loaded ten items per page. Startup first asks the service for
 * the data sync time. That reply updates the date tip and then requests the first page of the loan
 * list, while the returned list loads only when its tab is first selected. Each AsyncTask builds a
 * parameter map, calls the service off the main thread and hands its result to the shared handler,
 * which merges pages into cs or hs, switches between list and empty view, and ends the refresh.
 * The currentPages, isFirstLoad and pos fields carry per-tab state between listeners, tasks and
 * handler.
 */
package module.ctbuLibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListVC extends BaseVC {

	private ImageView img_back;
	private View dateLayout;
	private TextView tip_date;
	private TextView module_name_txt;
	private LinearLayout typeLayout;
	/**
	 * Index 0 is the loan tab and index 1 the returned tab. The array length sizes every per-tab
	 * array, and setListener, the handler and onPageSelected hard-code these two indexes, so the
	 * order must stay.
	 */
	public String[] TAB_STR = { "在借书籍", "已还书籍" };

	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	private TypeTabLayout tab;

	private View[] views;
	private ListView[] scenery_listview;
	private PullToRefreshListView[] mPullListView;

	private BookAdapter caAdapter;// 在借书籍
	private HistoryAdapter haAdapter;// 已还书籍

	/**
	 * Backing list for the loan tab: a page-1 reply replaces its contents and later pages append.
	 * Its size is what BaseInfoVC receives as count.
	 */
	List<BookInfo> cs = new ArrayList<BookInfo>();
	/**
	 * Backing list for the returned tab, filled the same way as cs.
	 */
	List<BackBook> hs = new ArrayList<BackBook>();

	private BookBLImpl service;// 获取数据
	private LoadingView loadDialog; // 第一次加载加载框
	Context context;
	/**
	 * Format for the pull list's last-updated label, month-day and hour-minute without a year.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Page views handed to MyPagerAdapter, one per TAB_STR entry in the same order.
	 */
	private List<View> vessel = new ArrayList<View>();// ViewPage的视图集合
	/**
	 * Next page to request per tab, starting at 1. Pull-down resets it to 1 and pull-up increments
	 * it before the task reads it, so a value of 1 in the handler means the reply replaces the
	 * list.
	 */
	private int[] currentPages = new int[] { 1, 1 };
	/**
	 * Items per page; a reply with exactly this many items is taken to mean more may follow.
	 */
	private int pageSize = 10;
	/**
	 * True while a tab has not yet been selected. The loan tab starts false because it loads at
	 * startup; the returned tab starts true so that its first selection triggers its load.
	 */
	private boolean[] isFirstLoad = new boolean[] { false, true };
	private String module_name;
	private String userName;
	private String moduleID;
	protected String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ctbu_library_book_list);
		this.context = BookListVC.this;
		this.module_name = getIntent().getStringExtra("module_name");
		this.userName = getIntent().getStringExtra("userName");
		name = getIntent().getStringExtra("name");
		moduleID = getIntent().getStringExtra("dm");
		System.out.println("---- moduleID = " + getIntent().getStringExtra("dm"));
		// The handler is a field, so it already exists when the service receives it here, before
		// any task runs.
		this.service = new BookBLImpl(handler, this);
		// The dialog stays up until a handler reply calls closeDialog.
		showLoadDialog();
		// initViews must run before setListener, which walks the list arrays that initViewPage
		// creates; getSynTime comes last because its reply chains into the first loan-list
		// request.
		initViews();
		setListener();
		getSynTime();
	}

	private void initViews() {
		this.module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		if (null != this.module_name) {
			this.module_name_txt.setText(this.module_name);
		} else {
			// Fallback title used when the intent carries no module_name.
			this.module_name_txt.setText("校园风光");
		}
		this.img_back = (ImageView) findViewById(R.id.img_back);
		this.typeLayout = (LinearLayout) findViewById(R.id.category_layout);
		this.dateLayout = findViewById(R.id.ctbu_library_sync_date_layout);
		this.tip_date = (TextView) findViewById(R.id.sync_date_tip_tv);
		// The default tip shows yesterday's date; a non-empty sync time from the server replaces
		// it later.
		setTipDate();
		initTypeLayout();
		initViewPage();
	}

	/**
	 * 设置提示时间-->显示昨天
	 */
	@SuppressWarnings("deprecation")
	private void setTipDate() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls back across month and year boundaries, so on the first day of a month
		// this gives the previous month's last day.
		cal.add(Calendar.DATE, -1);
		Date d = cal.getTime();
		@SuppressWarnings("deprecation")
		SimpleDateFormat sp = new SimpleDateFormat("MM-dd");
		tip_date.setText("数据截止到" + sp.format(d));
	}

	private void initViewPage() {

		this.vp = (ViewPager) findViewById(R.id.viewpagerLayout);

		this.views = new View[TAB_STR.length];
		this.mPullListView = new PullToRefreshListView[TAB_STR.length];
		this.scenery_listview = new ListView[TAB_STR.length];

		for (int i = 0; i < TAB_STR.length; i++) {
			// Each tab inflates its own copy of the list layout, so views, mPullListView and
			// scenery_listview line up by index.
			this.views[i] = getLayoutInflater().inflate(R.layout.ctbu_library_book_listview_item, null);
			this.mPullListView[i] = (PullToRefreshListView) this.views[i].findViewById(R.id.scenery_listview);
			this.mPullListView[i].setPullLoadEnabled(false);
			this.mPullListView[i].setScrollLoadEnabled(true);

			this.scenery_listview[i] = this.mPullListView[i].getRefreshableView();
			this.scenery_listview[i].setDividerHeight(0);
			this.scenery_listview[i].setCacheColorHint(Color.TRANSPARENT);

			this.vessel.add(this.views[i]);
		}

		// 添加页卡视图
		this.myAdapter = new MyPagerAdapter();
		this.vp.setAdapter(myAdapter);
		// The page-change listener is attached after this call, so selecting page 0 here fires no
		// onPageSelected and leaves isFirstLoad untouched.
		this.vp.setCurrentItem(0);
		this.vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void initTypeLayout() {
		this.typeLayout.setVisibility(View.VISIBLE);
		this.tab = new TypeTabLayout(this.context, getTypeArray());
		this.typeLayout.addView(this.tab);

		this.tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// pos is the page last reported by the pager. Clicking the current tab does
				// nothing; otherwise switching the pager fires onPageSelected, which updates the
				// tab strip.
				if (pos != position) {
					vp.setCurrentItem(position);
				}
			}
		});
	}

	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (String s : TAB_STR) {
			arr.add(s);
		}
		return arr;
	}

	/**
	 * 设置lastUpdateTime
	 * 
	 * @param pos
	 *            : pullListView位置
	 */
	private void setLastUpdateTime(int pos) {

		// The label shows when the reply arrived, not when the request was sent.
		String text = formatDateTime(System.currentTimeMillis());
		this.mPullListView[pos].setLastUpdatedLabel(text);
	}

	/**
	 * 获取格式化时间
	 */
	private String formatDateTime(long time) {
		// Zero maps to an empty label; setLastUpdateTime always passes the current time, so this
		// branch is not reached from here.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void setListener() {

		findViewById(R.id.op_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BookListVC.this.context, BaseInfoVC.class);
				i.putExtra("userName", BookListVC.this.userName);
				i.putExtra("name", BookListVC.this.name);
				// count is the number of loan items loaded so far, not a server total; with two
				// pages of 10 loaded it is 20.
				i.putExtra("count", BookListVC.this.cs.size());
				BookListVC.this.startActivity(i);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		this.img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		for (final ListView lv : BookListVC.this.scenery_listview) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});
		}

		for (int i = 0; i < BookListVC.this.mPullListView.length; i++) {

			if (i == 0) {// 在借书籍
				BookListVC.this.mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 1 makes the handler clear cs before adding the reply.
						BookListVC.this.currentPages[0] = 1;
						BookListVC.this.getBookList();
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Asks for the next page; after page 1 this requests page 2, and the reply
						// is appended.
						BookListVC.this.currentPages[0]++;
						BookListVC.this.getBookList();
					}
				});
			} else {// 已还书籍
				BookListVC.this.mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						BookListVC.this.currentPages[1] = 1;
						BookListVC.this.getHistory();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						BookListVC.this.currentPages[1]++;
						BookListVC.this.getHistory();
					}
				});
			}
		}
	}

	protected List<BookInfo> getNobackList() {
		// The new list holds the same BookInfo objects; adding to or removing from it leaves cs
		// untouched, but edits to the items show in both.
		List<BookInfo> nb = new ArrayList<BookInfo>();
		for(BookInfo bi : cs){
			nb.add(bi);
		}
		
		return nb;
	}
	
	/**
	 * 获取在借书籍列表
	 */
	@SuppressWarnings("unchecked")
	private void getBookList() {
		// A fresh task per call, since an AsyncTask instance can execute only once.
		// currentPages[0] is read when the background work runs.
		GetBookInfoListTask task = new GetBookInfoListTask();
		task.execute();
	}

	/**
	 * 获取已还书籍列表
	 */
	@SuppressWarnings("unchecked")
	private void getHistory() {
		GetHistoryListTask task = new GetHistoryListTask();
		task.execute();
	}

	class GetBookInfoListTask extends AsyncTask<Object, Integer, List<BookInfo>> {

		@Override
		protected List<BookInfo> doInBackground(Object... arg) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("currentPage", currentPages[0]);
			param.put("pageSize", pageSize);
			System.out.println(common.core.Constants.BASE_URL);
			// The result may be null; it is forwarded to the handler unchanged.
			return BookListVC.this.service.getBookInfoList(param);
		}

		@Override
		protected void onPostExecute(List<BookInfo> result) {
			// onPostExecute runs on the main thread, and the handler consumes the message there,
			// so cs and the list views are only touched on that thread.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_BOOKINFO_LIST_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	class GetHistoryListTask extends AsyncTask<Object, Integer, List<BackBook>> {

		@Override
		protected List<BackBook> doInBackground(Object... arg) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("currentPage", currentPages[1]);
			param.put("pageSize", pageSize);
			// Reads currentPages[1], so the page requested is whatever the listener or
			// onPageSelected left there.
			return BookListVC.this.service.getHistoryList(param);
		}

		@Override
		protected void onPostExecute(List<BackBook> result) {
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_HISTROY_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.REQUEST_GET_BOOKINFO_LIST_ID:
				if (msg.obj != null) {
					// A page-1 reply replaces the list and any other page appends. A null reply
					// skips this whole block, so the shown data stays as it was.
					if (currentPages[0] == 1) {// 刷新，清空列表
						if (null != cs) {
							cs.clear();
						}
					}
					cs.addAll((List<BookInfo>) msg.obj);
					// A page-1 reply with zero items leaves cs empty, and the else branch shows
					// the no-data view.
					if (null != cs && cs.size() > 0) {
						views[0].findViewById(R.id.ctbu_library_list_none_content_layout).setVisibility(View.GONE);
						scenery_listview[0].setVisibility(View.VISIBLE);

						// The adapter is built on the first non-empty reply; later replies only
						// notify it that cs changed.
						if (caAdapter == null) {
							caAdapter = new BookAdapter(context, cs);
							scenery_listview[0].setAdapter(caAdapter);
						} else {
							caAdapter.notifyDataSetChanged();
						}
					} else {
						scenery_listview[0].setVisibility(View.GONE);
						showNoneLayout(views[0].findViewById(R.id.ctbu_library_list_none_content_layout), "noneData");
					}
				}

				// Both completion calls run whatever the result, so the refresh indicator stops
				// even on a null reply.
				mPullListView[0].onPullDownRefreshComplete();
				mPullListView[0].onPullUpRefreshComplete();

				// With pageSize 10, a reply of 10 items keeps loading more enabled, while 7 items
				// or a null reply turns it off.
				if (msg.obj != null && ((List<BookInfo>) msg.obj).size() == pageSize) {
					mPullListView[0].setHasMoreData(true);
				} else {
					mPullListView[0].setHasMoreData(false);
				}
				setLastUpdateTime(0);
				closeDialog();
				break;
			case Constants.REQUEST_GET_HISTROY_ID:
				// Same merge, empty-view and paging rules as the loan case, applied to hs and
				// index 1.
				if (msg.obj != null) {
					if (currentPages[1] == 1) {
						if (null != hs) {
							hs.clear();
						}
					}
					hs.addAll((List<BackBook>) msg.obj);
					if (null != hs && hs.size() > 0) {
						views[1].findViewById(R.id.ctbu_library_list_none_content_layout).setVisibility(View.GONE);
						scenery_listview[1].setVisibility(View.VISIBLE);
						if (haAdapter == null) {
							haAdapter = new HistoryAdapter(context, hs);
							scenery_listview[1].setAdapter(haAdapter);
						} else {
							haAdapter.notifyDataSetChanged();
						}

					} else {
						scenery_listview[1].setVisibility(View.GONE);
						showNoneLayout(views[1].findViewById(R.id.ctbu_library_list_none_content_layout), "noneData");
					}
				}

				mPullListView[1].onPullDownRefreshComplete();
				mPullListView[1].onPullUpRefreshComplete();
				if (msg.obj != null && ((List<BackBook>) msg.obj).size() == pageSize) {
					mPullListView[1].setHasMoreData(true);
				} else {
					mPullListView[1].setHasMoreData(false);
				}
				setLastUpdateTime(1);
				closeDialog();
				break;
			case Constants.REQUEST_GET_SYNC_TIME_ID:
				SynTime tbsj = (SynTime) msg.obj;
				// Casting a null obj is legal in Java, and the null check runs before getTbsj is
				// called.
				if (msg.obj != null && !TextUtils.isEmpty(tbsj.getTbsj())) {
					tip_date.setText(getResources().getString(R.string.sync_date_tip) + tbsj.getTbsj());
					dateLayout.setVisibility(View.VISIBLE);
				}
				// Runs whether or not a sync time arrived, because GetSynTimeTask turns a failure
				// into null; this is the only startup load of the loan list.
				getBookList();
				break;
			// Code 1000 is handled as a failure for the tab at pos. The error view replaces that
			// tab's list unless the tab is still marked first load; then the dialog closes and any
			// message text is shown as a toast.
			case 1000:
				if (!isFirstLoad[pos]) {
					scenery_listview[pos].setVisibility(View.GONE);
					showNoneLayout(views[pos].findViewById(R.id.ctbu_library_list_none_content_layout), "serviceError");
				}
				closeDialog();
				if (msg.obj != null) {
					ToastUtil.showMsg(context, msg.obj.toString());
				}

				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event closes the screen, so a held key does not repeat the
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Index of the page last reported by onPageSelected. It starts at 0 and is read by the tab
	 * click listener and the failure case.
	 */
	protected int pos;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			pos = position;
			if (null != tab) {
				// Scrolls the tab strip so the selected column is at the left edge: column width
				// times page index.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position, tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			// Only the returned tab loads lazily, and only on its first selection. isFirstLoad is
			// cleared right after, so later selections do not reload it.
			if (pos == 1 && haAdapter == null && isFirstLoad[pos]) {
				showLoadDialog();
				getHistory();
			}
			isFirstLoad[pos] = false;
		}
	}

	class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(vessel.get(position));
		}

		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}

		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == object;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			Log.d("k", "restoreState");

		}

		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No adapter state is saved, so the pager has nothing of the adapter's to restore.
			return null;
		}

		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * 获取同步时间
	 */
	@SuppressWarnings("unchecked")
	private void getSynTime() {
		GetSynTimeTask task = new GetSynTimeTask();
		task.execute();
	}

	class GetSynTimeTask extends AsyncTask<Object, Integer, SynTime> {

		@Override
		protected SynTime doInBackground(Object... arg) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("moduleID", moduleID);
			System.out.println("---- moduleID = " + moduleID);
			// Any exception from the service becomes a null result, so the handler still gets the
			// sync message and starts the loan list.
			SynTime synTime = null;
			 try {
				synTime = BookListVC.this.service.getSynTime(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return synTime;
		}

		@Override
		protected void onPostExecute(SynTime result) {
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_SYNC_TIME_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示加载框
	 */
	private void showLoadDialog() {
		// Each call builds a new dialog and replaces the reference, so closeDialog dismisses only
		// the latest one.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 关闭提示框
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 显示-无数据/服务异常提示页面
	 */
	private void showNoneLayout(View noneDataLayout, String cmd) {
		if (null != noneDataLayout) {
			// cmd picks the image and text. An unknown cmd is only logged, yet the layout is still
			// made visible below.
			if ("noneData".equals(cmd)) {
				noneDataLayout.findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
				((TextView) noneDataLayout.findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_data));
			} else if ("serviceError".equals(cmd)) {
				noneDataLayout.findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
				((TextView) noneDataLayout.findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			} else {
				logger.info(">>>YeAh>>> invalid cmd!!");
			}
			noneDataLayout.setVisibility(View.VISIBLE);
		} else {
			logger.info(">>>YeAh>>> The noneDataLayout is null!!");
		}
	}
}
