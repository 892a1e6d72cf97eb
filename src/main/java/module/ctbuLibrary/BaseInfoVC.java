/*
 * Shows one library account's summary. It reads userName and count from the launching intent,
 * opens a loading dialog and runs GetRecordsListTask, which calls BookBLImpl.getUserInfo off the
 * main thread. The result comes back through handler, which either fills the TextViews via
 * initData or shows a no-data toast, and closes the dialog in both cases. Handler code 1000 also
 * closes the dialog and toasts the text it carries. The dialog is shown before getData so that
 * closeDialog has something to dismiss.
 */
package module.ctbuLibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseInfoVC extends BaseVC
{
	Context context;
	private LoadingView loadDialog;
	private String name;
	private int count;
	
	String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctbu_library_baseinfo_layout);
		context = this;
		userName = getIntent().getStringExtra("userName");
		name =getIntent().getStringExtra("name");
		// Defaults to 0 when the intent has no count extra; initData shows it unchanged in the ywj
		// field.
		count =getIntent().getIntExtra("count",0);
		showLoadDialog();
		initView();
		getData();
	}

	private void initView()
	{
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});	
	}
	
	private void getData()
	{
		GetRecordsListTask task = new GetRecordsListTask();
		task.execute();
	}

	class GetRecordsListTask extends AsyncTask<Object, Integer, BaseInfo>
	{
		@Override
		protected BaseInfo doInBackground(Object... arg0)
		{
			// A fresh BookBLImpl is built for each run; the handler is passed through to
			// BookRemoteDaoImpl, and the userName key is the only parameter sent.
			BookBLImpl service = new BookBLImpl(handler, context);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			return service.getUserInfo(params);
		}

		@Override
		protected void onPostExecute(BaseInfo result)
		{
			// The result is routed through the handler as REQUEST_GET_BASEINFO_ID. A null result, which BookBLImpl
			// returns when the call throws, ends in the no-data toast.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_BASEINFO_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	/**
	 * Created as a field initializer while the activity is constructed, so it is bound to the main
	 * looper and handleMessage may touch views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case Constants.REQUEST_GET_BASEINFO_ID:
					if (msg.obj != null)
					{
						initData((BaseInfo) msg.obj);
					}
					else
					{
						ToastUtil.showMsg(context, "未获取到数据");
					}
					closeDialog();
					break;

				// Code 1000 closes the dialog first and then toasts the carried object's text; a
				// null object only closes the dialog.
				case 1000:
					closeDialog();
					if (msg.obj != null)
					{
						ToastUtil.showMsg(context, msg.obj.toString());
					}
					break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Trims every value except cqwhsk and paints the three amount fields gray when their text is
	 * exactly 0, 0.0 or 0.00, and red otherwise. For example " 0.00" trims to a gray value, while
	 * "0.000" stays red because the comparison is by string, not by number.
	 */
	protected void initData(BaseInfo obj)
	{
		((TextView) findViewById(R.id.jsz)).setText(obj.getJszh().trim());
		((TextView) findViewById(R.id.dzlx)).setText(obj.getDzlx().trim());
		((TextView) findViewById(R.id.kjsl)).setText(obj.getKjsl().trim());
		TextView qhk = ((TextView) findViewById(R.id.qhk));
		qhk.setText(obj.getQfk().trim());
		if(obj.getQfk().trim().equals("0.00")||obj.getQfk().trim().equals("0")||obj.getQfk().trim().equals("0.0"))
			qhk.setTextColor(Color.parseColor("#383741"));
		else
			qhk.setTextColor(Color.parseColor("#ff0000"));
		TextView qpk = ((TextView) findViewById(R.id.qpk));
		qpk.setText(obj.getQpk().trim());
		if(obj.getQpk().trim().equals("0.00")||obj.getQpk().trim().equals("0")||obj.getQpk().trim().equals("0.0"))
			qpk.setTextColor(Color.parseColor("#383741"));
		else
			qpk.setTextColor(Color.parseColor("#ff0000"));
		// The timestamp is the device clock at the moment of display, not a value from the
		// response.
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TextView tv_data = ((TextView) findViewById(R.id.tv_data));
		tv_data.setText(format1.format(new Date()));
		tv_data.setTextColor(Color.parseColor("#ff0000"));
		((TextView) findViewById(R.id.ywj)).setText(count+"");
		TextView tv_zjqk = ((TextView) findViewById(R.id.tv_zjqk));
		tv_zjqk.setText(obj.getZjqk().trim());
		if(obj.getZjqk().trim().equals("0.00")||obj.getZjqk().trim().equals("0")||obj.getZjqk().trim().equals("0.0"))
			tv_zjqk.setTextColor(Color.parseColor("#383741"));
		else
			tv_zjqk.setTextColor(Color.parseColor("#ff0000"));
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A first back press (repeat count 0) leaves with the same slide animation as the back
		// image; the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showLoadDialog()
	{
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * Checks both null and isShowing, so a second call does nothing extra.
	 */
	protected void closeDialog()
	{
		if (loadDialog != null && loadDialog.isShowing())
		{
			loadDialog.dismiss();
		}
	}

	@Override
	public String getPageName()
	{
		return null;
	}
}
