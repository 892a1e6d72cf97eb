/*
 * Shows paged salary records for the userName passed in the intent, in a pull-to-refresh
 * expandable list. onCreate builds SalaryBLImpl around the shared handler and starts the first
 * GetSalaryListTask. A pull-down resets currentPage to 1 and a scroll-up load advances it, and the
 * tag flag makes a pull do nothing while another pull's request is pending. The task fetches off
 * the main thread and posts its result as a REQUEST_GET_SALARY_LIST_ID message. The handler then
 * replaces or appends to data, updates the adapter or the empty view, and clears tag.
 */
package module.salary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.salary.adapter.SalaryListAdapter;

public class SalaryListVC extends BaseVC {
	
	private PullToRefreshExpandableListView mPullListView;
	private ExpandableListView salaryExpandableListView;
	private FootViewLinearLayout footerView;// 分割线
	private ImageView img_back; // 返回按钮
	private LinearLayout none_content;// 当无数据的时候的显示

	private SalaryListAdapter adapter;
	Context context;
	SalaryBLImpl service;
	private LoadingView loadDialog;// 加载数据进度loading
	
	boolean isFirstLoad = true;// 第一次加载成功
	boolean isHasMoreData = true;// 是否有更多数据
	boolean isRefreshing = false;// 列表是否在刷新
	List<Salary> data = new ArrayList<Salary>();// summary列表
	private String userName;// 一卡通号
	private int currentPage = 1;// 当前页
	private int pageSize = 12;// 每页数量
	private int tag = 0;//下拉上划控制符 0可执行 1阻拦
	private String moduleName;//模块名称
	
	/*为了避免处理上拉加载和下拉刷新两个操作时间间隔太短刷新不及时，给刷新时间设置一个标志位tag，每次刷新完成之后会在handler中恢复为0*/ 
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//刷新时间显示格式
	/**
	 * Created with the activity, so it runs on the main thread and may touch views; SalaryBLImpl
	 * receives this same handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.REQUEST_GET_SALARY_LIST_ID:
				//根据返回的集合对象的数据状态，如果数据为空即非首次加载且第一页重新加载，则集合清空重新加数据；若不为空则追加新数据
				if (msg.obj != null ) {
					// Page 1 means a first load or a pull-down, so the old records are dropped
					// before the result is added; later pages append. Example: after pages 1 and 2
					// (24 records), a pull-down returning 12 leaves 12.
					if(currentPage == 1 && data != null){
						data.clear();
					}
					data.addAll((List<Salary>) msg.obj);
					if (data.size() > 0) {
						none_content.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						if (adapter == null) {
							adapter = new SalaryListAdapter(SalaryListVC.this,data);
							salaryExpandableListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// Group 0 is opened only on the first non-empty result and only if it has
						// children; isFirstLoad is cleared right after either way.
						if (isFirstLoad && adapter.getChildrenCount(0)>0) {
							salaryExpandableListView.expandGroup(0);
							adapter.notifyDataSetChanged();
						}
						isFirstLoad = false;
					} else {
						//无数据
						mPullListView.setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					}
				}
				// Also runs when msg.obj is null, so the refresh indicators stop even after a
				// failed request.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// A full page suggests more may follow: a page of 12 keeps scroll loading on,
				// while 7, 0 or null turn it off. A total that is an exact multiple of 12 costs
				// one extra, empty request.
				if(msg.obj !=null && ((List<Salary>) msg.obj).size() == pageSize){
					mPullListView.setHasMoreData(true);
				}else{
					mPullListView.setHasMoreData(false);
				}
				String label = formatDateTime(System.currentTimeMillis());
				mPullListView.setLastUpdatedLabel(label);
				// Cleared only after the result is handled, so the next pull or scroll load can
				// start.
				tag = 0;//恢复重新刷新
				closeDialog();
				break;
			// Code 1000 closes the dialog, toasts msg.obj if present, and shows the service-error
			// view only when nothing is loaded yet.
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					ToastUtil.showMsg(context, msg.obj.toString());
				}
				if (data.size() > 0) {
				}else{
					//无数据
					mPullListView.setVisibility(View.GONE);
					showNoneLayout(none_content, "serviceError");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctbu_salary_list);
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		context = this;
		service = new SalaryBLImpl(handler, this);

		showLoadDialog();
		
		initViews();
		setListener();
		isRefreshing = true;
		getSalaryList();
	}

	/*
	 * 初始化组件
	 */
	private void initViews() {
		img_back = (ImageView) findViewById(R.id.imgBack);
		((TextView)findViewById(R.id.module_name_txt)).setText(moduleName==null?"工资信息":moduleName);
		mPullListView = (PullToRefreshExpandableListView) findViewById(R.id.salary_expandable_listview);
		mPullListView.setPullLoadEnabled(false); // 禁用上拉加载
		mPullListView.setScrollLoadEnabled(true); // 设置此处可允许上滑加载更多数据
		salaryExpandableListView = (ExpandableListView) mPullListView.getRefreshableView();
		salaryExpandableListView.setDivider(getResources().getDrawable(
				R.drawable.divider));
		salaryExpandableListView.setDividerHeight(2);
		salaryExpandableListView.setBackgroundColor(Color.WHITE);
		
		// A null indicator hides the default expand arrow.
		salaryExpandableListView.setGroupIndicator(null);
		salaryExpandableListView.setCacheColorHint(Color.TRANSPARENT);
		salaryExpandableListView.setChildDivider(new ColorDrawable(Color.WHITE));
		
		none_content = (LinearLayout) findViewById(R.id.none_content);
		footerView = new FootViewLinearLayout(context);
	}

	/*
	 * 监听事件
	 */
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//1的时候下拉不生效，0生效
				if(tag == 0){
					tag = 1;
					// Page 1 makes the handler clear data before adding the result.
					currentPage = 1;
					getSalaryList();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//1的时候上滑不生效，0生效
				if(tag == 0){
					tag = 1;
					// The task reads currentPage when it runs, so it must be changed before
					// getSalaryList is called.
					currentPage++;
					getSalaryList();
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getSalaryList() {
		// A new task is made per call because an AsyncTask instance can execute only once.
		GetSalaryListTask getTask = new GetSalaryListTask();
		getTask.execute();
	}
	


	// 获取工资信息并且处理信息
	class GetSalaryListTask extends AsyncTask<Object, Integer, List<Salary>> {
		@Override
		protected List<Salary> doInBackground(Object... params) {
			// Reads userName, currentPage and pageSize from the activity on the background thread;
			// these three are the only request parameters.
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userName", userName);
			data.put("currentPage", currentPage);
			data.put("pageSize", pageSize);
			return service.getSalaryList(data);
		}

		@Override
		protected void onPostExecute(List<Salary> result) {
			// onPostExecute runs on the main thread; the result, null or not, goes through the
			// handler so every list update shares one path.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_SALARY_LIST_ID,
					result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示无内容页面
	 * 
	 * @param cmd
	 *            无内容时的不同情况
	 */
	private void showNoneLayout(View noneDataLayout, String cmd) {
		// A cmd other than these two leaves the image and text unchanged and only shows the
		// layout.
		if ("noneData".equals(cmd)) {
			findViewById(R.id.none_image)
					.setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.none_text)).setText(getResources()
					.getString(R.string.none_data));
		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.none_image)
					.setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.none_text)).setText(getResources()
					.getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 格式化刷新时间
	 * 
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * @Title: showLoadDialog
	 * @Description: 显示加载数据等待
	 * @return void
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// Back can dismiss the loading dialog but an outside touch cannot; closeDialog checks
		// isShowing, so an already dismissed dialog is left alone.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	/**
	 * @Title: closeDialog
	 * @Description: 关闭掉加载数据等待动画
	 * @return void
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 acts only on the first key-down, not on auto-repeats; the event
		// still goes to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public String getPageName() {
		return null;
	}
}
