/*
 * Downloads one attachment off the main thread. doInBackground encodes the name-value pairs with
 * the DAO's appendPair, posts them through postForm, and streams the reply into the target file.
 * It returns either a Bundle or a failure string. onPostExecute runs on the main thread and maps
 * that result type to message 889 or 1000. The value of a pair named "url" is passed back as
 * fileUrl.
 */
package common.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.core.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 附件下载任务。execute(下载地址, 文件名, 请求参数 List&lt;NameValuePair&gt;)：
 * 以表单 POST 参数，保存到 Constants.ATTMENT_PATH + module + 文件名。
 * 成功向 handler 发送 889（obj 为 Bundle：filePath、fileUrl），失败发送 1000（obj 为原因）。
 */
public class DownLoadAsyncTask extends AsyncTask<Object, Integer, Object> {

	private Context context;
	private String module;
	private Handler handler;

	public DownLoadAsyncTask(Context context, String module, Handler handler) {
		this.context = context;
		this.module = module;
		this.handler = handler;
	}

	/** 成功返回 Bundle，失败返回原因（String） **/
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		String url = (String) params[0];
		String fileName = (String) params[1];
		List<NameValuePair> pairs = (List<NameValuePair>) params[2];
		// The parts are joined without separators, so module carries its own slashes. For example,
		// module "/cms/" and "a.pdf" give ATTMENT_PATH + "/cms/a.pdf".
		File file = new File(Constants.ATTMENT_PATH + module + fileName);
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			String fileUrl = null;
			for (NameValuePair pair : pairs) {
				BaseRemoteDaoImpl.appendPair(body, pair.getName(), pair.getValue());
				if ("url".equals(pair.getName())) {
					// If no pair is named "url", fileUrl stays null in the Bundle.
					fileUrl = pair.getValue();
				}
			}
			conn = BaseRemoteDaoImpl.postForm(url, body.toString());
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Returns before the file is opened, so nothing is written.
				return "下载失败：" + serverMsg(conn.getErrorStream(), "HTTP " + code);
			}
			// The result of mkdirs is ignored. If the folder is missing, FileOutputStream throws
			// and the catch below handles it.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream fileOut = new FileOutputStream(file);
			try {
				copy(in, fileOut);
			} finally {
				// Both streams are closed before any delete in the catch runs.
				fileOut.close();
				in.close();
			}
			Bundle bundle = new Bundle();
			bundle.putString("filePath", file.getAbsolutePath());
			bundle.putString("fileUrl", fileUrl);
			return bundle;
		} catch (Exception e) {
			e.printStackTrace();
			// 删除下载了一半的文件
			file.delete();
			return "下载失败：" + e.getMessage();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result instanceof Bundle) {
			// Requires a non-null handler. The result type alone decides which message is sent.
			handler.obtainMessage(889, result).sendToTarget();
		} else {
			handler.obtainMessage(1000, result).sendToTarget();
		}
	}

	/** 出错应答 {"success":false,"msg":...} 中的 msg，读不出时为 fallback **/
	private static String serverMsg(InputStream in, String fallback) {
		if (in == null) {
			return fallback;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			in.close();
			// A body that is not JSON, or one with an empty "msg", falls back to text such as
			// "HTTP 404".
			String msg = new JSONObject(bytes.toString("UTF-8")).optString("msg");
			return msg.length() > 0 ? msg : fallback;
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Neither stream is closed here; callers close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
