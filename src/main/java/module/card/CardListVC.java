/*
 * Shows a user's card balance, card status and a paged list of transactions, with pull-to-refresh.
 * Loading runs as a chain of AsyncTasks, and every result comes back through one Handler. onCreate
 * starts the sync-time request, its reply starts the detail request, and a non-null detail reply
 * starts the status request. The pull listeners and the handler share currentPage and tag, and tag
 * stops a new pull until the chain ends. userName and the module id come from the launching
 * Intent, and a loading dialog stays up until the replies close it.
 */
package module.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListVC extends Activity {
	/** 格式化时间对象 **/
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    
	private CardListAdapter adapter;
	/** 卡余额 **/
	private TextView balance;
	/** 卡状态 **/
	private TextView card_status;
	/** 应用名称 **/
	private String moduleName;
	
	private String moduleID;
	
	private String userName;
	/** 一卡通封装对象 **/
	CardBLImpl service;
	
	/**
	 * This is the backing list shared with the adapter. Page 1 replaces its contents and later
	 * pages are appended to it.
	 */
	List<Card> data = new ArrayList<Card>();

	private ListView card_listview;

	private PullToRefreshListView mPullListView;
	/** 返回按钮 **/
	private ImageView img_back;
	
	Context context;
	/** 加载中对话框 **/
	private LoadingView loadDialog;
	
	/** 每页条数 **/
	private int pageSize = 10;
	
	/** 当前页数 **/
	private int currentPage = 1;

	/**
	 * Guards against overlapping pull refreshes: 1 while a request chain runs. It returns to 0
	 * when the card-status message is handled, or when the detail request gives no result.
	 */
	private int tag = 0;

	private View syncDateLayout;
	private TextView syncDateTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctbu_card_onecard_list);
		// "userName" is sent with every request and "module_name" titles the screen. "dm" becomes
		// moduleID, which is sent only with the sync-time request.
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		moduleID = getIntent().getStringExtra("dm");
		context = this;
		// The handler is handed to CardBLImpl and from there to the dao. It is a field
		// initialiser, so it already exists when this line runs.
		service = new CardBLImpl(handler, this);
        showLoadDialog();
		initViews();
		setListener();
		// This starts the load chain. The detail and status requests are started from the handler
		// as each reply arrives, not from here.
		getSynTime();
	}

	private void initViews() {
        // 模块名称
       TextView mTxtModuleName = (TextView) findViewById(R.id.module_name_txt);
       mTxtModuleName.setText(moduleName == null ? "一卡通" : moduleName);
		
       img_back = (ImageView) findViewById(R.id.imgBack);
       mPullListView = (PullToRefreshListView) findViewById(R.id.onecard);
       mPullListView.setPullLoadEnabled(false);
       mPullListView.setScrollLoadEnabled(true);
       card_listview = mPullListView.getRefreshableView();
       card_listview.setCacheColorHint(Color.TRANSPARENT);
       card_listview.setDividerHeight(0);
       balance = (TextView) findViewById(R.id.balance);
       card_status = (TextView) findViewById(R.id.card_status);
       syncDateLayout = findViewById(R.id.ctbu_card_sync_date_layout);
       syncDateTextView = (TextView) findViewById(R.id.sync_date_tip_tv);
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardListVC.this.finish();
				CardListVC.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull that arrives while tag is 1 is ignored. Pull-down starts again from page
				// 1, which the handler treats as replacing the whole list.
				if (tag == 0) {
					tag = 1;
					currentPage = 1;
					getCardDetail();
				}

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (tag == 0) {
					tag = 1;
					// This asks for the next page. If the reply is null, the handler steps
					// currentPage back so the same page is requested on the next pull.
					currentPage ++;
					getCardDetail();
				}

			}
		});

	}

	/**
	 * 获取消费明细
	 */
	private void getCardDetail(){
		new GetCardDetailTask().execute();
	}
	
	/**
	 * doInBackground reads currentPage and pageSize when it runs, so the page it fetches is the
	 * one set just before execute.
	 */
	class GetCardDetailTask extends AsyncTask<Object, Integer, List<Card>> {
		@Override
		protected List<Card> doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			return service.getCardDetail(params);
		}

		@Override
		protected void onPostExecute(List<Card> result) {
			// The result is posted to the handler instead of being handled here, so replies from
			// all three tasks go through one switch.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_CARD_DETAIL_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.REQUEST_GET_CARD_DETAIL_ID:
                	if(msg.obj != null){
	                   	// currentPage is still the page that was requested, because only the
	                   	// null-reply branch moves it back. Page 1 clears the old rows first.
	                   	if(currentPage == 1 && data != null){
	               			data.clear();
	               		}
	                   	data.addAll((List<Card>)msg.obj);
	                   	if(data != null && data.size() > 0){
	                   		findViewById(R.id.none_pay).setVisibility(View.GONE);
	                   		mPullListView.setVisibility(View.VISIBLE);
	                   		// The adapter wraps data itself, so it is created once and afterwards
	                   		// only notified of changes.
	                   		if(adapter == null){
				            	adapter = new CardListAdapter(CardListVC.this, data);
				            	card_listview.setAdapter(adapter);
			                }else{
			                	adapter.notifyDataSetChanged();
			                }
	                	}else{
	                		// When the list is still empty after merging, the list is hidden and
	                		// the "no data" panel is shown in its place.
	                		mPullListView.setVisibility(View.GONE);
	                		findViewById(R.id.none_image).setBackgroundResource(R.drawable.none_content);
	                		((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
	                		findViewById(R.id.none_pay).setVisibility(View.VISIBLE);
	                	}
	                	mPullListView.onPullDownRefreshComplete();
	                	mPullListView.onPullUpRefreshComplete();
	                	// A full page means there may be more rows. With pageSize 10, a reply of
	                	// 10 rows keeps loading enabled, while a reply of 7 rows marks the end.
	                	if(msg.obj != null && ((List<Card>)msg.obj).size() == pageSize){
	                		mPullListView.setHasMoreData(true);// 设置是否有更多数据
	                	}else{
	                		mPullListView.setHasMoreData(false);// 设置是否有更多数据
	                	}
	                	String label = formatDateTime(System.currentTimeMillis());
	                	mPullListView.setLastUpdatedLabel(label);
	                	// Status is fetched only after a non-null detail reply. Its handler case
	                	// is where tag goes back to 0 on this path.
	                	getCardStatus();
				   	} else {
				   		// No result: the chain ends here, and a failed later page is asked again.
				   		if (currentPage > 1) currentPage--;
				   		tag = 0;
				   		mPullListView.onPullDownRefreshComplete();
				   		mPullListView.onPullUpRefreshComplete();
				   	}
                	closeDialog();
                    break;
                case Constants.REQUEST_GET_CARD_STATUS_ID:
                	if(msg.obj != null){
	                   	CardStatus s = (CardStatus)msg.obj;
	                   	// A ye of "12.50" shows as 卡余额：12.50元. zt is never null when it comes from
	                   	// the dao, which substitutes an empty string for a missing value.
	                   	balance.setText("卡余额："+s.getYe()+"元");
	                   	card_status.setText("卡状态："+s.getZt());
	                   	// A status of exactly "异常" turns the label red. Any other value resets the
	                   	// background to transparent.
	                   	if(s.getZt().equals("异常")){
	                   		card_status.setBackgroundColor(Color.RED);
	                   	}else{
	                   		card_status.setBackgroundColor(Color.TRANSPARENT);
	                   	}
	               	}
                	closeDialog();
                	// The chain ends here even when the status reply was null, so pulls are
                	// accepted again.
                	tag = 0;
                	break;
                case Constants.REQUEST_GET_SYNC_TIME_ID:
                	// The sync banner stays hidden when the reply is null or tbsj is empty. The
                	// detail request starts in either case.
                	if(msg.obj != null && !TextUtils.isEmpty(((SynTime)msg.obj).getTbsj())){
                		syncDateTextView.setText(getResources().getString(R.string.sync_date_tip) +((SynTime)msg.obj).getTbsj());
                		syncDateLayout.setVisibility(View.VISIBLE);
                	}
	                getCardDetail();
               		break;
                // Code 1000 is not declared in Constants. The error panel replaces the list only
                // if no adapter exists yet, so rows already loaded stay visible and only the toast
                // appears.
                case 1000: // 服务异常
	                if (adapter == null) {
	                	mPullListView.setVisibility(View.GONE);
	            		findViewById(R.id.none_image).setBackgroundResource(R.drawable.service_error);
	                	((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
	               		findViewById(R.id.none_pay).setVisibility(View.VISIBLE);
	                }
	                closeDialog();
	                if (msg.obj != null) {
	                    ToastUtil.showMsg(context, msg.obj.toString());
	                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first key-down of a back press is handled. It finishes the screen with the same
		// slide animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * 获取卡状态
	 */
	private void getCardStatus(){
		new GetCardStatusTask().execute();
	}
	
	/**
	 * Exceptions are printed and turned into null. The handler then skips the label update but
	 * still closes the dialog and resets tag.
	 */
	class GetCardStatusTask extends AsyncTask<Object, Integer, CardStatus> {
		@Override
		protected CardStatus doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			try {
				return service.getCardStatus(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(CardStatus result) {
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_CARD_STATUS_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private void getSynTime() {
		new GetSynTimeTask().execute();
	}

	class GetSynTimeTask extends AsyncTask<Object, Integer, SynTime> {
		@Override
		protected SynTime doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("moduleID", moduleID);
			System.out.println("---- moduleID = " + moduleID);
			try {
				return service.getSynTime(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SynTime result) {
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_SYNC_TIME_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	private String formatDateTime(long time) {
        // A time of zero gives an empty label. Any other time is formatted as month-day
        // hour:minute in the default locale and time zone.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
	
    /**
     * 显示加载框
     */
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        // A touch outside the dialog does not dismiss it, but the back key can cancel it. The
        // tasks already started keep running either way.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /** 关闭加载框 **/
    protected void closeDialog() {
        // This does nothing if the dialog is already gone, so every reply case can call it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
	
}
