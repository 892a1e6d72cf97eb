/*
 * Shows a confirmation dialog for downloading one attachment: the cancel button just closes it,
 * while the OK button starts a DownLoadAsyncTask with a request URL, a file name and a list of
 * request parameters, then closes the dialog. The URL is built from a base address and constant
 * path segments. The parameters combine device details, the detail screen's user name, the
 * attachment's fields and the owner name given to the constructor.
 */
package module.ctbu_cms;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pelnevel.android.app.ctbu.R;

import common.util.DownLoadAsyncTask;
import common.util.PhoneStateUtil;

import java.util.ArrayList;
import java.util.List;

import module.ctbu_cms.entity.Attachment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttmentLoadDialog extends Dialog {
	public CmsDetailVC mContext;
	public String ownerName;

	public AttmentLoadDialog(final CmsDetailVC context, int theme,
			final Attachment att, ImageView att_icon, String ownername,
			final Handler handler) {
		super(context, theme);

		mContext = context;
		ownerName = ownername;

		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attment_load_tip);

		// WRAP_CONTENT sizes the window to its layout.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		Button closeBtn = (Button) findViewById(R.id.cancel_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Button okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				DownLoadAsyncTask task = new DownLoadAsyncTask(mContext,
						mContext.ATT_MODULE, handler);
				// The file name is the attachment's show name and extension joined with nothing
				// added between them.
				task.execute(getAttmentUrl(), att.getWbshowname() + att.getWbext(),
						getParams(att));
				// The dialog closes right after starting the task and does not wait for it to
				// finish.
				dismiss();
			}
		});
	}

	private String getAttmentUrl() {
		StringBuilder url = new StringBuilder();
		// Produces base URL/module/path/module ID/action followed by .do?, with nothing after the
		// question mark.
		url.append(common.core.Constants.BASE_URL).append("/")
				.append(Constants.MODULE_NORMAL).append("/")
				.append(Constants.BASE_PATH).append("/")
				.append(Constants.MODULE_ID).append("/").append(Constants.ACTION_LOADDOWM_ATTMENT).append(".do?");
		return url.toString();
	}

	/**
	 * Builds ten name/value pairs in a fixed order: phone model, app version, "android" plus OS
	 * version, local IP, IMEI and user name, then the attachment's file path, show name and
	 * extension, and finally the owner name.
	 */
	protected List<NameValuePair> getParams(Attachment att) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pair = new BasicNameValuePair("model",
				PhoneStateUtil.getPhoneModel());// 品牌型号
		params.add(pair);
		pair = new BasicNameValuePair("version",
				PhoneStateUtil.getAppVersion());// 软件版本号
		params.add(pair);
		pair = new BasicNameValuePair("equipmentSystem", "android"
				+ PhoneStateUtil.getOsVersion());// 系统及版本号
		params.add(pair);
		pair = new BasicNameValuePair("ip", PhoneStateUtil.getLocalIpAddress());// ip地址
		params.add(pair);
		pair = new BasicNameValuePair("imei", PhoneStateUtil.IMEI);// IMEI号
		params.add(pair);
		pair = new BasicNameValuePair("userName", mContext.userName);// 用户名
		params.add(pair);
		pair = new BasicNameValuePair("url", att.getWbfilepath());// url
		params.add(pair);
		pair = new BasicNameValuePair("fileName", att.getWbshowname());// fileName
		params.add(pair);
		pair = new BasicNameValuePair("fileType", att.getWbext());// fileType
		params.add(pair);
		pair = new BasicNameValuePair("ownername", ownerName);// ownername
		params.add(pair);
		return params;
	}
}
