/*
 * Shows one page-by-page list of Cms items, with a loading dialog and an empty or error view.
 * onCreate reads the intent extras, writes "dm" into the shared static Constants.dm and builds the
 * service around this activity's handler. It then starts the first GetCmsListTask. Each task
 * fetches one page for currentPage in the background and posts the result to the handler. The
 * handler merges the page into cmsList, which the adapter shares, and decides whether more pages
 * remain. The tag field keeps the refresh listeners from starting a load while one is still
 * running.
 */
package module.ctbu_cms.Two;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.util.ToastUtil;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.ctbu_cms.Constants;
import module.ctbu_cms.adapter.CmsListAdapter;
import module.ctbu_cms.data.CmsBLImpl;
import module.ctbu_cms.entity.Cms;

public class CmsListVC extends Activity {

	Context context;
	private PullToRefreshListView mPullListView;
	private ListView listview;

	private ImageView img_back;

	/**
	 * Formats the "last updated" label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Owned by this activity and passed by reference to CmsListAdapter, so filling it here and
	 * calling notifyDataSetChanged is enough to update the rows.
	 */
	private List<Cms> cmsList = new ArrayList<Cms>();
	/** 错误界面 */
	private LinearLayout mNoneLinearLayout;
	/** 加载对话框 */
	private LoadingView loadDialog;
	/** 页面 **/
	private int currentPage;
	/** 是否刷新 */
	protected boolean isReflesh;
	/** 是否第一次加载 */
	protected boolean isFirstLoad;
	/** 底部分页控件 */
	private FootViewLinearLayout footerViews;
	/** 刷新进行中标记 */
	private int tag = 0;
	/** 分页大小 */
	private int pageSize = 10;
	private CmsBLImpl service;
	private CmsListAdapter adapter;
	private String userName;
	private String moduleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_list_new);
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		// Stored in a static before the service is built, so every later reader of Constants.dm
		// sees this screen's value.
		Constants.dm = getIntent().getStringExtra("dm");
		context = this;
		// Handing the service this handler means its messages and the task results both arrive in
		// handleMessage.
		service = new CmsBLImpl(handler, this);
		initData();

		initView();

		setListener();
		showLoadDialog();
		// This first load does not set tag, so only loads started by the refresh listeners are
		// guarded by it.
		getCmsList();

	}

	protected void initData() {

		currentPage = 1;
	}

	private void initView() {
		((TextView) findViewById(R.id.module_name_txt)).setText(moduleName);
		img_back = (ImageView) findViewById(R.id.img_back_cms);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_cms);

		mPullListView = (PullToRefreshListView) findViewById(R.id.cms_list);
		// Further pages come from the scroll-load path, not from a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		listview = mPullListView.getRefreshableView();
		// A transparent cache color hint keeps the list background transparent while scrolling.
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setDivider(null);

	}

	private void getCmsList() {
		GetCmsListTask task = new GetCmsListTask();
		task.execute();
	}

	/*
	 * 加载数据
	 */
	public class GetCmsListTask extends
			AsyncTask<Object, Integer, List<Cms>> {

		@Override
		protected List<Cms> doInBackground(Object... arg) {

			Map<String, Object> params = new HashMap<String, Object>();

			// Both values are sent as strings, for example "2" and "10" for the second page.
			params.put("currentPage", currentPage + "");
			params.put("pageSize", pageSize + "");

			List<Cms> beans = null;
			// Any exception leaves beans null, which the handler shows as a service error, or for a
			// later page as no new items.
			try {
				beans = service.getCmsListTypeTwo(params);
			} catch (Exception e) {

			}

			return beans;
		}

		@Override
		protected void onPostExecute(List<Cms> result) {
			// The result is routed through the handler rather than handled here, so task results
			// and service messages share one code path.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_CMS_TYPE_TWO, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// While tag is 1 a load is in flight and further gestures are ignored. It
						// goes back to 0 only when a REQUEST_GET_CMS_TYPE_TWO message is handled.
						if (tag == 0) {
							tag = 1;
							currentPage = 1;
							// Puts back the loading footer that a short last page removed; a full last page
							// left it attached, and adding it twice would show it twice.
							if (listview.getFooterViewsCount() == 0)
								listview.addFooterView(mPullListView.getFooterLoadingLayout());
							getCmsList();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tag == 0) {
							tag = 1;
							// The page number advances before the fetch, and the handler steps it
							// back if that page fails.
							currentPage += 1;
							getCmsList();
						}
					}
				});
	}

	Handler handler = new Handler() {

		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.REQUEST_GET_CMS_TYPE_TWO: {
				// Runs for every result, and does nothing once the dialog has already been
				// dismissed.
				closeDialog();
				if (msg.obj != null) {
					if (currentPage == 1) {
						// Page 1 replaces the list, so a pull-down refresh drops older items
						// instead of appending duplicates.
						cmsList.clear();
					}
					cmsList.addAll((List<Cms>) msg.obj);

					if (cmsList.size() > 0) {
						if (adapter == null) {
							adapter = new CmsListAdapter(CmsListVC.this, cmsList,
									userName);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// A full page means more may follow. With pageSize 10, a page of 10 keeps
						// loading enabled and a page of 7 ends it.
						if (((List<Cms>) msg.obj).size() == pageSize) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}

						String label = formatDateTime(System.currentTimeMillis());

						mPullListView.setLastUpdatedLabel(label);

						showNoneLayout(mPullListView, mNoneLinearLayout, "Data");
					} else {
						// Shown when the whole list is empty, for example when page 1 returns no
						// items.
						showNoneLayout(mPullListView, mNoneLinearLayout, "noneData");
					}

					// An empty or short page also detaches the loading footer. The pull-down
					// listener attaches it again on the next refresh.
					if (msg.obj == null
							|| ((List<Cms>) msg.obj).size() != pageSize) {
						mPullListView.setHasMoreData(false);
						listview.removeFooterView(mPullListView
								.getFooterLoadingLayout());
					} else {
						mPullListView.setHasMoreData(true);
					}
				} else if (currentPage > 1) {
					// A later page failed: the loaded items stay, and the next scroll asks for it again.
					currentPage -= 1;
					mPullListView.onPullUpRefreshComplete();
				} else {
					showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
				}

			}
				// Reset after success and after failure alike, so a failed load never leaves the
				// list locked.
				tag = 0;
				break;
			// Message 1000 carries text that is shown as a toast, if any.
			case 1000: {
				closeDialog();
				if (msg.obj != null) {
					ToastUtil.showMsg(context, msg.obj.toString());
				}
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, so holding the key does not repeat finish. The event
		// still goes on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label. This never happens for System.currentTimeMillis.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * @Title: showLoadDialog
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The user may dismiss the dialog with back but not by touching outside it, and the load
		// continues either way.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 显示数据界面
	 * 
	 * @param dataLayout
	 *            数据界面
	 * @param noneDataLayout
	 *            数据为空或获取数据失败时显示的界面
	 * @param cmd
	 *            Data、noneData、serviceError分别表示有数据、数据为空、获取数据失败 再根据cmd值显示其它信息
	 */
	private void showNoneLayout(View dataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			// The empty and error states share one image and one text view, and only the drawable
			// and text differ. Any cmd other than the three handled values changes nothing.
			findViewById(R.id.common_none_image)
					.setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.common_none_text)).setText("没有数据！");
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);

		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.common_none_image)
					.setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);

		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
		}
	}

}
