/*
 * Runs the login screen: the user types an account, a password and the text shown in a randomly
 * chosen captcha image, and only a matching captcha lets the credentials reach a background task.
 * LoginAsnyTask adds the device's coordinates, calls the authentication service and posts the
 * resulting user, or null, to the shared handler as message 1. On success the handler stores the
 * user in application state, picks the session mode from the returned session key, starts
 * AddLoginLogAsnyTask to record the login, and opens HomeVC, forwarding any extras this screen was
 * started with. The handler also shows error text that arrives as message 1000.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.UserInfo;
import com.pelnevel.android.lyyd.app.services.authentication.AuthenticationBLImpl;
import com.pelnevel.android.lyyd.app.services.support.SupportBLImpl;
import com.pelnevel.android.lyyd.app.util.CondimentDialog;
import com.pelnevel.android.lyyd.app.util.JPushUtil;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;

import common.core.BaseJVC;
import common.core.SessionManager;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginVC extends BaseJVC {
	private TextView btnLogin;

	private ImageView imgBack;

	private EditText userNameText;
	private EditText passwordText;
	private CondimentDialog loginDialog;
	LogoutDialog logoutDialog;
	public Context context;
	private EditText num_values;
	private ImageView num_pic;
	/**
	 * Index of the captcha currently shown; it indexes both arrays below and is redrawn at
	 * startup, on a tap and after a wrong answer.
	 */
	private int num;
	/**
	 * Captcha images; the image at index i is answered by num_values_group[i], so both arrays must
	 * stay the same length and order.
	 */
	private int[] num_pic_group = {R.drawable.verification01,
			R.drawable.verification02, R.drawable.verification03,
			R.drawable.verification04, R.drawable.verification05,
			R.drawable.verification06, R.drawable.verification07,
			R.drawable.verification08, R.drawable.verification09,
			R.drawable.verification10 };
	/**
	 * Expected answer for each captcha image, compared ignoring case.
	 */
	private String[] num_values_group = { "cedi", "dvei", "tuve", "ugoa",
			"aire", "zivi", "toui", "ilue", "agig", "inoc" };
	private int operaType;
	/**
	 * Launch extras; kept only so they can be forwarded to HomeVC after a successful login.
	 */
	private String action;
	private MessageInfo msgInfo;
	private String type;
	private String dataId;
	private String owner;
	private String ownername;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Extras are optional; without them these fields stay null and the handler skips
		// forwarding them.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("action");
			msgInfo = (MessageInfo) bundle.getSerializable("msg");
			type = bundle.getString("type");
			dataId = bundle.getString("dataId");
			owner = bundle.getString("owner");
			ownername = bundle.getString("ownername");
		}
		MyApplication.registerActivity(this);
		JPushInterface.setDebugMode(true);
		// context must be set before initView, which reads the LOGIN_LOGO_IS resource through it.
		context = this;
		initView();
		// Listeners are attached after initView because they use the views it looks up.
		setListener();
	}

	private void setListener() {
		num_pic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the image draws a new random captcha, which may be the same one again.
				num = random();
				num_pic.setImageResource(num_pic_group[num]);
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoginVC.this.finish();
				LoginVC.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty captcha is rejected with a hint; a wrong one rerolls the image and
				// clears the field, so each wrong guess faces a new captcha.
				if (num_values.getText().toString().length() > 0) {
					if (num_values.getText().toString()
							.equalsIgnoreCase(num_values_group[num])) {
						if (valid()) {
							// The dialog cannot be dismissed by the user; only the handler's
							// message 1 closes it once the login task returns.
							loginDialog = new CondimentDialog(context,
									R.style.dialog, getResources().getString(
											R.string.logining));
							loginDialog.setCanceledOnTouchOutside(false);
							loginDialog.setCancelable(false);
							loginDialog.startAnim();
							loginDialog.show();
							login();
						}
					} else {
						num = random();
						num_pic.setImageResource(num_pic_group[num]);
						num_values.setText("");
						Toast.makeText(LoginVC.this, "验证码错误", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(LoginVC.this, "请先填写验证码再登录",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done key submits, yet returning true marks every editor action as
				// handled. Unlike the button, a mismatch here leaves the captcha and field
				// unchanged and shows no message.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// As with the login button, the captcha must match first.
					if (num_values.getText().toString()
							.equalsIgnoreCase(num_values_group[num]) && valid()) {
						loginDialog = new CondimentDialog(context,
								R.style.dialog, getResources().getString(
										R.string.logining));
						loginDialog.setCanceledOnTouchOutside(false);
						loginDialog.setCancelable(false);
						loginDialog.startAnim();
						loginDialog.show();
						login();
					}
				}
				return true;
			}
		});
		// Tapping the screen background hides the soft keyboard.
		findViewById(R.id.loginLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
					}
				});
	}

	private int random() {
		// 随机取验证码图片下标 (0-9)
		int num = (int) (Math.random() * 10);
		// Math.random() is below 1, so the product is 0 to 9, e.g. 0.97 * 10 = 9.7 gives 9; the
		// clamp only matters if fewer than ten images are listed.
		if (num > (num_pic_group.length - 1)) {
			num = num_pic_group.length - 1;
		}
		return num;
	}

	private void initView() {

		num_pic = (ImageView) findViewById(R.id.captcha_pic);
		num_values = (EditText) findViewById(R.id.captcha_values);
		num = random();
		num_pic.setImageResource(num_pic_group[num]);

		// Forces the info panel to 80% of the screen width, e.g. 1080 px gives 864 px.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		LinearLayout showLayout = (LinearLayout) findViewById(R.id.infoLayout);
		int width = metric.widthPixels;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) showLayout.getLayoutParams(); // 取控件showLayout当前的布局参数
		linearParams.width = (int) (width * 0.8);// 控件的宽强制设成屏幕的80%
		showLayout.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件showLayout

		imgBack = (ImageView) findViewById(R.id.img_back);
		btnLogin = (TextView) findViewById(R.id.btnLogin);

		userNameText = (EditText) findViewById(R.id.edUserName);
		passwordText = (EditText) findViewById(R.id.edPassword);
		imgBack.setVisibility(View.VISIBLE);
		findViewById(R.id.login_head_layout).setVisibility(View.VISIBLE);
		// The logo stays visible only when the LOGIN_LOGO_IS string resource equals "1".
		if (!"1".equals(context.getResources().getString(
				R.string.LOGIN_LOGO_IS))) {
			findViewById(R.id.login_img).setVisibility(View.GONE);
		}
		setEditTextState();
	}

	private void setEditTextState() {
		// Prefills the account last stored by saveUser, or leaves the field empty if none was
		// stored.
		userNameText.setText(MyApplication.sharedPreferences.getString(
				"userName", ""));
	}

	public void login() {
		if (userNameText.getText().toString().trim().matches("[0-9]+")
				|| !MyApplication.sharedPreferences.getString(
						"sfzcncdl", "0").equals("0")) {
			LoginAsnyTask loginTask = new LoginAsnyTask();
			// Account and password are trimmed and passed in this order, which doInBackground
			// reads as params[0] and params[1].
			loginTask.execute(userNameText.getText().toString().trim(),
					passwordText.getText().toString().trim());
		} else {
			LoginAsnyTask loginTask = new LoginAsnyTask();
			loginTask.execute(userNameText.getText().toString().trim(),
					passwordText.getText().toString().trim());
		}
	}

	public void addLoginLog() {
		AddLoginLogAsnyTask task = new AddLoginLogAsnyTask();
		task.execute();
	}

	/**
	 * 
	 * @ClassName: LoginAsnyTask
	 * @Description: 登录异步任务类
	 * 
	 */
	public class LoginAsnyTask extends AsyncTask<Object, Integer, UserInfo> {

		@Override
		protected UserInfo doInBackground(Object... params) {
			// 定位获取经纬度
			Location location = PhoneStateUtil.getLoaction(context);
			// 参数列表
			String userName = (String) params[0];
			String password = (String) params[1];
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userName", userName);
			paramMap.put("password", password);
			// Coordinates go out as empty strings when no location is available.
			paramMap.put("jd", location == null ? ""
					: String.valueOf(location.getLongitude()));
			paramMap.put("wd", location == null ? "" : String.valueOf(location
					.getLatitude()));
			// 业务类对象
			AuthenticationBLImpl service = new AuthenticationBLImpl(handler,
					context);
			// 调用登录方法
			UserInfo userInfo = null;
			// Any exception from the service is swallowed and yields null, which the handler
			// treats as a failed login and only closes the dialog.
			try {
				userInfo = service.login(paramMap);
			} catch (Exception e) {
				// 捕获异常
				e.printStackTrace();
			}
			return userInfo;
		}

		protected void onPostExecute(UserInfo result) {
			super.onPostExecute(result);
			// The result is handed to the main-thread handler as message 1 so that views are
			// updated only there.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 
	 * @ClassName: AddLoginLogAsnyTask
	 * @Description: 记录登录信息异步任务类
	 * 
	 */
	public class AddLoginLogAsnyTask extends AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... params) {
			SupportBLImpl service = new SupportBLImpl(null, context);
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("bbh", PhoneStateUtil.appVersion);
			paramMap.put("sbxh", PhoneStateUtil.getPhoneModel());
			paramMap.put("sbxt", PhoneStateUtil.getOsVersion());
			// The account sent is xh when it is non-empty, otherwise zgh; MyApplication.user must
			// already be set, which the handler does before starting this task.
			paramMap.put("yhm", MyApplication.user.getXh() != null
					&& !MyApplication.user.getXh().equals("") ? MyApplication.user
					.getXh() : MyApplication.user.getZgh());
			Location location = PhoneStateUtil.getLoaction(context);
			paramMap.put("jd", location == null ? "" : String.valueOf(location
					.getLongitude()));
			paramMap.put("wd", location == null ? "" : String.valueOf(location
					.getLatitude()));
			paramMap.put("ip", PhoneStateUtil.getLocalIpAddress());
			paramMap.put("imei", PhoneStateUtil.IMEI);
			paramMap.put(
					"xmd",
					MyApplication.sharedPreferences.getString(
							"project_place", ""));
			String result = service.addLoginLog(paramMap);
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The service's reply string is posted as message 25.
			Message msg = handler.obtainMessage(25, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 
	 * @Title: valid
	 * @Description:验证输入框
	 * @return boolean
	 */
	public boolean valid() {
		// The account is checked before the password, so only the first empty field is reported;
		// the text is not trimmed, so spaces alone pass.
		boolean isValid = false;
		if ("".equals(userNameText.getText().toString())) {
			ToastUtil.showMsg(context, getResources().getString(
					R.string.please_enter_your_login_account));
		} else if ("".equals(passwordText.getText().toString())) {
			ToastUtil.showMsg(context, getResources().getString(
					R.string.please_enter_your_login_password));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 保存账号；密码只留在内存中，不写入配置
	 * 
	 * @param userName
	 * @param passWord
	 */
	public void saveUser(String userName, String passWord) {
		// Removes any stored password key and keeps the password only in MyApplication.password,
		// then resets the is_logout and isModifyPwd flags to false.
		MyApplication.editor.putString("userName", userName);
		MyApplication.editor.remove("password");
		MyApplication.password = passWord;
		MyApplication.editor.putBoolean("isModifyPwd", false);
		MyApplication.editor.putBoolean("is_logout", false);
		MyApplication.editor.commit();
	}

	/* 主线程，用来接受消息，在主线程中完成UI */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 登录是否成功标识
				if (loginDialog != null && loginDialog.isShowing())
					loginDialog.dismiss();
				// A null result means failure; the screen stays open and this case shows no
				// message.
				if (msg.obj != null) {
					saveUser(userNameText.getText().toString().trim(),
							passwordText.getText().toString().trim());
					// 封装用户登录信息
					MyApplication.user = (UserInfo) msg.obj;
					MyApplication.IS_REGISTER = true;
					addLoginLog();
					// Login mode is 1 when the returned user carries a session key (sk), otherwise
					// 0; mode 1 stores the user and key locally, while mode 0 fetches a session
					// instead.
					SessionManager.newInstance().loginMode(
							!TextUtils.isEmpty(MyApplication.user.getSk()) ? 1
									: 0);
					if (SessionManager.newInstance().getLoginMode() == 1) {
						// 保存用户信息
						MyApplication.user
								.saveToPreferences(MyApplication.mUserPreferences);
						SessionManager.newInstance().saveSessionKey(
								MyApplication.user.getSk());
					} else {
						// 获取会话信息
						MyApplication.getSession(context);
					}
					// 更新极光推送别名
					JPushUtil
							.initJPush(
									getApplicationContext(),
									MyApplication.user.getZgh().equals("") ? MyApplication.user
											.getXh() : MyApplication.user
											.getZgh());
					// 清空应用列表
					MyApplication.homeAppList.clear();
					MyApplication.allAppList.clear();
					// 跳转到主页
					Intent intent = new Intent(context, HomeVC.class);
					Bundle bundle = new Bundle();
					bundle.putString("isRotateShow", "true");
					// Launch extras are forwarded only when present; dataId, owner and ownername
					// go along only when type is non-empty, and empty strings are dropped.
					if (action != null) {
						bundle.putString("action", action);
					}
					if (msgInfo != null)
						bundle.putSerializable("msg", msgInfo);
					if (type != null && !type.equals("")) {
						bundle.putString("type", type);
						if (dataId != null && !dataId.equals("")) {
							bundle.putString("dataId", dataId);
						}
						if (owner != null && !owner.equals("")) {
							bundle.putString("owner", owner);
						}
						if (ownername != null && !ownername.equals("")) {
							bundle.putString("ownername", ownername);
						}
					}
					bundle.putString("lastactivity", "loginvc");
					bundle.putBoolean("isCanGetHomeApp", true);
					intent.putExtras(bundle);
					startActivity(intent);
					LoginVC.this.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				break;
			case 1000:
				if (msg.obj != null) {
					String loadError = getResources().getString(
							R.string.load_error);
					// The generic load_error text is replaced by the load_data_error string; any
					// other text is shown as received.
					if (loadError.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, getResources().getString(
								R.string.load_data_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				break;
			case 25:
				if (msg.obj != null) {
					String logStatus = (String) msg.obj;
					logStatus.equals("0");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a fade, ignoring auto-repeats from a held key; the event is
		// still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			LoginVC.this.finish();
			LoginVC.this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		return "login";
	}

}
