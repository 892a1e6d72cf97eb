/*
 * Shows one article, fetched by the serial number, owner and owner name that arrive in the
 * launching intent. onCreate binds the views, shows a loading dialog and starts MyAsynTask. The
 * task's result comes back as a message to handler, which either shows the empty-content layout or
 * fills the title, date, author, HTML body and attachment rows. Each attachment row opens a local
 * copy if it exists, or otherwise opens a download dialog that shares handler. The share button
 * builds a callback URL that identifies the article and the device.
 */
package module.ctbu_cms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.app.ctbu.R;

import common.core.BaseVC;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.ctbu_cms.data.CmsBLImpl;
import module.ctbu_cms.entity.Attachment;
import module.ctbu_cms.entity.Cms;

/**
 * @Description: 文章具体页面
 * 
 */
public class CmsDetailVC extends BaseVC {

	private ImageView img_back; // 标题栏返回键

	private ScrollView scrollView;
	private TextView titleText; // 文章的标题
	private TextView fwh_text;
	private TextView timeText;
	private WebView webview;
	private WebSettings webSettings;

	private Cms data;
	private LinearLayout fj_layout; // 附件
	private LinearLayout fj_list;
	/**
	 * Sub-folder under common.core.Constants.ATTMENT_PATH for this module's attachments; it is
	 * joined directly to that path, so its leading and trailing slashes supply the separators.
	 */
	public String ATT_MODULE = "/cms/";

	/**
	 * One inflated row per attachment, in the same order as data.getAttachmentList(); the what-889
	 * case in handler finds a row by that shared index.
	 */
	private List<LinearLayout> attchmentView;

	private String xlh;
	private String owner;
	private String ownername;
	private String domain;
	public Context context;

	// 设置一个静态变量作为sdcard的根目录
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public String userName;

	private ImageView share_btn;
	private LinearLayout none_content; // 当数据为空或者出错的时候显示
	private LoadingView loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_info);
		context = this;
		xlh = getIntent().getStringExtra("xlh");
		userName = getIntent().getStringExtra("userName");
		owner = getIntent().getStringExtra("owner");
		ownername = getIntent().getStringExtra("ownername");
		// Read once here, so later changes to Constants.dm are not seen by this screen.
		domain = Constants.dm;

		// initViews must run before fillData, because the handler callback that fillData triggers
		// writes to these views; showDialog comes first so that callback has a dialog to dismiss.
		initViews();
		showDialog();
		fillData();
		setListener();
	}

	/**
	 * 附件布局初始化
	 */
	private void initAttment() {
		// Runs only from setData, after handler has stored a non-null result in data; an absent or
		// empty list hides the whole attachment section.
		if (data.getAttachmentList() == null
				|| data.getAttachmentList().size() == 0) {
			fj_layout.setVisibility(View.GONE);
			return;
		}

		attchmentView = new ArrayList<LinearLayout>();
		fj_layout.setVisibility(View.VISIBLE);
		fj_list = (LinearLayout) findViewById(R.id.fj_list);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < data.getAttachmentList().size(); i++) {
			final Attachment att = data.getAttachmentList().get(i);
			LinearLayout att_layout = (LinearLayout) inflater.inflate(
					R.layout.attment_item, null);

			ImageView fjIcon = (ImageView) att_layout
					.findViewById(R.id.attment_icon);
			att.getWbshowname().split("\\.");
			// The icon is chosen from the extension with every dot removed and matched
			// case-insensitively, e.g. ".PDF" becomes "PDF" and gets pdf_icon; unmatched types get
			// the generic document icon.
			String typeStr = att.getWbext().replaceAll("\\.", "");
			System.out.println("------123" + typeStr);
			if (typeStr.equalsIgnoreCase("txt")) {
				fjIcon.setImageResource(R.drawable.txt_icon);
			} else if (typeStr.equalsIgnoreCase("doc")
					|| typeStr.equalsIgnoreCase("docx")) {
				fjIcon.setImageResource(R.drawable.word_icon);
			} else if (typeStr.equalsIgnoreCase("xls")
					|| typeStr.equalsIgnoreCase("excel")
					|| typeStr.equalsIgnoreCase("xlsx")) {
				fjIcon.setImageResource(R.drawable.excel_icon);
			} else if (typeStr.equalsIgnoreCase("pdf")) {
				fjIcon.setImageResource(R.drawable.pdf_icon);
			} else if (typeStr.equalsIgnoreCase("ppt")
					|| typeStr.equalsIgnoreCase("pptx")) {
				fjIcon.setImageResource(R.drawable.ppt_icon);
			} else if (typeStr.equalsIgnoreCase("png")) {
				fjIcon.setImageResource(R.drawable.png_icon);
			} else if (typeStr.equalsIgnoreCase("JPG")) {
				fjIcon.setImageResource(R.drawable.jpg_icon);
			} else if (typeStr.equalsIgnoreCase("zip")) {
				fjIcon.setImageResource(R.drawable.zip_icon);
			} else if (typeStr.equalsIgnoreCase("mp3")) {
				fjIcon.setImageResource(R.drawable.mp3_icon);
			} else if (typeStr.equalsIgnoreCase("psd")) {
				fjIcon.setImageResource(R.drawable.psd_icon);
			} else if (typeStr.equalsIgnoreCase("rar")) {
				fjIcon.setImageResource(R.drawable.rar_icon);
			} else {
				fjIcon.setImageResource(R.drawable.detail_doc_icon);
			}

			TextView fjText = (TextView) att_layout
					.findViewById(R.id.attment_title);
			fjText.setText(att.getWbshowname());
			TextView view = (TextView) att_layout
					.findViewById(R.id.attment_size);

			final ImageView attment_op_icon = (ImageView) att_layout
					.findViewById(R.id.attment_op_icon);
			// The local name is the display name plus the extension, e.g. "report" + ".pdf" gives
			// "report.pdf" under ATTMENT_PATH + "/cms/".
			final String fileName = att.getWbshowname()
					+ att.getWbext();
			final File f = new File(common.core.Constants.ATTMENT_PATH
					+ this.ATT_MODULE + att.getWbshowname()
					+ att.getWbext());
			// If the display name or extension leads the canonical path out of the module folder
			// (for example through "../"), the row shows the download icon and a tap does nothing.
			final boolean inAttDir = isInsideDir(new File(
					common.core.Constants.ATTMENT_PATH + this.ATT_MODULE), f);
			// An existing file in the folder gets the open icon; otherwise the row shows the
			// download icon.
			if (inAttDir && f.exists()) {
				attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
			} else {
				attment_op_icon
						.setBackgroundResource(R.drawable.app_download_btn);
			}
			att_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!inAttDir) {
						return;
					}
					if (f.exists()) {
						// Text after the last dot, e.g. "pdf" for "report.pdf"; if there is no
						// dot, lastIndexOf gives -1, so the whole name is used.
						String filetype = fileName.substring(fileName.lastIndexOf(".") + 1);
						String mimetype = FileUtil.getFileType(filetype);
						
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						// 根据指定文件类型打开指定文件
						intent.setDataAndType(Uri.fromFile(f), mimetype);
						context.startActivity(intent);
					} else {
						// The dialog receives this row's op icon and handler, so the download's
						// outcome can be reflected on the row.
						AttmentLoadDialog dialog = new AttmentLoadDialog(
								CmsDetailVC.this, R.style.dialog, att,
								attment_op_icon, "m", handler);
						dialog.show();
					}
				}
			});
			fj_list.addView(att_layout);
			attchmentView.add(att_layout);

			// 创建下划线
			View line = new View(context);
			// A full-width divider 2 px high, added after every row, so fj_list holds rows and
			// dividers alternately while attchmentView holds only the rows.
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
			lineParams.setMargins(4, 6, 4, 6);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(Color.parseColor("#cccccc"));
			fj_list.addView(line);
		}
	}

	/**
	 * Both paths are resolved to canonical form and the folder gets a trailing separator, so
	 * "/x/cms" does not match "/x/cmsold/a.txt", while "/x/cms/../a.txt" resolves outside and
	 * fails; any IOException also counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 加载数据
	 */
	public void fillData() {
		MyAsynTask task = new MyAsynTask();
		task.execute();
	}

	/**
	 * Called only from handler on the UI thread, once data holds a result whose content, title or
	 * date is non-empty.
	 */
	private void setData() {
		titleText.setText(data.getWbtitle());
		timeText.setText(data.getWbdate());
		fwh_text.setText("发布人:" + data.getWbauthor());

		// The body is loaded as an HTML string in UTF-8 with no base URL.
		webview.loadDataWithBaseURL(null, data.getWbcontent(), "text/html",
				"UTF-8", null);
		initAttment();

	}

	/**
	 * get information for infomation view
	 */
	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back_detail);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		titleText = (TextView) findViewById(R.id.title_text);
		fwh_text = (TextView) findViewById(R.id.fwh_text);
		timeText = (TextView) findViewById(R.id.time_text);
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		// SINGLE_COLUMN lays the article out to the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		fj_layout = (LinearLayout) findViewById(R.id.fj_layout); // 附件布局
		share_btn = (ImageView) findViewById(R.id.share_btn_cms);
		none_content = (LinearLayout) findViewById(R.id.none_cms_detail);

	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CmsDetailVC.this.finish();
				CmsDetailVC.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Silent mode is set and no platform is given, so setPlatform is skipped in
				// showShare.
				showShare(true, null);
			}
		});
	}

	protected void showShare(boolean silent, String platform) {

		// 获取当前位置
		Location location = PhoneStateUtil.getLoaction(this);

		// 初始化sharesdk
		ShareSDK.initSDK(this);

		final OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();

		// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、脸书、Linked-In
		// 等使用
		oks.setTitle(getString(R.string.share_title));

		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(getCallBackUrl());

		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl(getString(R.string.share_image));// 显示网络图片
		oks.setText(getString(R.string.share_text));
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(getCallBackUrl());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.share_site));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(getString(R.string.school_official_website));

		Log.i("ShareDebug", getCallBackUrl());

		if (location != null) {
			oks.setLatitude((float) location.getLatitude());
			oks.setLongitude((float) location.getLongitude());
		}

		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}

	/**
	 * Every call rebuilds the same URL, which identifies the article by xlh and owner plus device
	 * fields. Each value is URL-encoded.
	 */
	private String getCallBackUrl() {
		String url = common.core.Constants.BASE_URL
				+ "/mobileapi/public/gnnu_news/getWeChatSharePage.do?"
				+ "xlh=" + Uri.encode(xlh) + "&owner=" + Uri.encode(owner) + "&" + "model="
				+ Uri.encode(PhoneStateUtil.getPhoneModel()) + "&version="
				+ Uri.encode(PhoneStateUtil.getAppVersion()) + "&" + "equipmentSystem="
				+ Uri.encode(PhoneStateUtil.getOsVersion()) + "&imei=" + Uri.encode(PhoneStateUtil.IMEI)
				+ "&ip=" + Uri.encode(PhoneStateUtil.getLocalIpAddress()) + "&"
				+ "sblx=android";
		return url;
	}

	/**
	 * 加载数据
	 */
	public class MyAsynTask extends AsyncTask<Object, Integer, Cms> {
		@Override
		protected Cms doInBackground(Object... arg0) {
			// Request keys are the three intent extras read in onCreate; any of them may be null
			// if the extra was absent.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh", xlh);
			params.put("ownername", ownername);
			params.put("owner", owner);
			CmsBLImpl service = new CmsBLImpl(handler, context);
			Cms cmsDetail = null;
			try {
				// Any failure is printed and swallowed, so the task returns null and handler then
				// only dismisses the loading dialog, leaving the screen as it was.
				cmsDetail = service.getCmsDetail(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cmsDetail;
		}

		@Override
		protected void onPostExecute(Cms result) {
			super.onPostExecute(result);
			// 更新UI
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_CMS_DETAIL_ID,
					result);
			handler.sendMessage(msg);
		}
	};

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * Receives three message kinds: the detail result (what 2), a finished attachment (what 889, a
	 * Bundle with filePath and fileUrl) and a service error (what 1000, optional text).
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.REQUEST_GET_CMS_DETAIL_ID:
				stopDialog();
				if (msg.obj != null) {
					data = (Cms) msg.obj;
					// The page counts as empty only when content, title and date are all empty;
					// the author is not checked.
					if (TextUtils.isEmpty(data.getWbcontent())
							&& TextUtils.isEmpty(data.getWbtitle())
							&& TextUtils.isEmpty(data.getWbdate())
							&& TextUtils.isEmpty(data.getWbtitle())) {
						scrollView.setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					} else {
						none_content.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						setData();
					}
					

				}
				break;
			case 889:
				if (msg != null) {
					Bundle bundle = (Bundle) msg.obj;
					// The row is updated only if the reported local file exists; the matching
					// attachment is found by comparing its wbfilepath with fileUrl, and the same
					// index selects its row in attchmentView.
					File file = new File(bundle.getString("filePath"));
					if (file.exists()) {
						for (int i = 0; i < data.getAttachmentList().size(); i++) {
							Attachment att = data.getAttachmentList().get(i);
							if (att.getWbfilepath().equals(bundle.getString("fileUrl"))) {
								LinearLayout layout = attchmentView.get(i);
								ImageView attment_op_icon = (ImageView) layout
										.findViewById(R.id.attment_op_icon);
								attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
							}
						}
					}
				}
				break;
			case 1000:
				stopDialog();
				if (msg.obj != null) {
					ToastUtil.showMsg(context, msg.obj.toString());
				}
				// Hides the article and shows the service-error image and text, after an optional
				// toast of the message text.
				scrollView.setVisibility(View.GONE);
				showNoneLayout(none_content, "serviceError");
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 显示无数据布局
	private void showNoneLayout(View mainView, String cmd) {

		// Any other cmd leaves the image and text as they were and only makes mainView visible.
		if ("noneData".equals(cmd)) {
			findViewById(R.id.none_image_detail)
					.setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.none_text_detail)).setText(getResources()
					.getString(R.string.none_data));
		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.none_image_detail)
					.setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.none_text_detail)).setText(getResources()
					.getString(R.string.service_error));
		}
		mainView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示dialog
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	/**
	 * 停止dialog
	 */
	private void stopDialog() {
		// loadingView is null until showDialog has run, and dismissing is skipped if it is already
		// gone.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

}
