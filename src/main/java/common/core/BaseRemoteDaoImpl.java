/*
 * Sends a form POST built from the params plus the current session key, then parses the JSON reply
 * and unwraps its data. The call path is getData to post to postForm, with appendPair encoding
 * each field, and every failure goes through sendError. getList and getObject then check the
 * data's type. actionName must be set before each call because the URL is built from it, and one
 * instance can serve several actions this way. postForm and appendPair are static so
 * DownLoadAsyncTask can share them.
 */
package common.core;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.app.ctbu.R;

import common.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程数据访问基类：以表单 POST 请求
 * BASE_URL/{moduleName}/{basePath}/{moduleId}/{actionName}.do，
 * 返回 {"success":true,"data":...} 中的 data。
 * 失败时向 handler 发送消息 1000（obj 为服务器的 msg 或“网络连接失败”），并返回 null。
 */
public class BaseRemoteDaoImpl {

	/** 出错消息 **/
	private static final int MSG_ERROR = 1000;
	/**
	 * In milliseconds; used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	protected Handler handler;
	protected Context context;
	protected String moduleName;
	protected String basePath;
	protected String moduleId;
	protected String actionName;

	public BaseRemoteDaoImpl(Handler handler, Context context, String moduleName,
			String basePath, String moduleId) {
		this.handler = handler;
		this.context = context;
		this.moduleName = moduleName;
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * 发送请求，返回 data 的值（JSONArray、JSONObject、String、Number……），JSON null 为 null。
	 */
	public Object getData(Map<String, Object> params) {
		try {
			// For example, "mobileapi", "public", "support" and action "addLoginLog" give BASE_URL
			// + "/mobileapi/public/support/addLoginLog.do". An unset actionName turns into
			// "null.do".
			String url = Constants.BASE_URL + "/" + moduleName + "/" + basePath + "/"
					+ moduleId + "/" + actionName + ".do";
			JSONObject reply = new JSONObject(post(url, params));
			// getBoolean throws if "success" is missing or not a boolean, which lands in the catch
			// and reports the generic load_error text.
			if (!reply.getBoolean("success")) {
				// optString gives "" when "msg" is absent, so the handler may receive empty text.
				sendError(reply.optString("msg"));
				return null;
			}
			Object data = reply.opt("data");
			// A successful reply with no data, or with JSON null, returns null without sending any
			// error, so callers cannot tell it apart from a failure.
			return data == JSONObject.NULL ? null : data;
		} catch (Exception e) {
			// 网络、HTTP 状态或 JSON 解析错误
			e.printStackTrace();
			sendError(context.getString(R.string.load_error));
			return null;
		}
	}

	/** data 须为 JSON 数组，每个对象转为一个 Map **/
	public List<Map<String, Object>> getList(Map<String, Object> params) {
		Object data = getData(params);
		try {
			if (data instanceof JSONArray) {
				return JsonUtil.jsonArray2List((JSONArray) data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null data was either reported already by getData or was a successful empty reply, so no
		// second message is sent. Non-array data, or an array element that is not an object,
		// reports load_error.
		if (data != null) {
			sendError(context.getString(R.string.load_error));
		}
		return null;
	}

	/** data 须为 JSON 对象，转为 Map **/
	public Map<String, Object> getObject(Map<String, Object> params) {
		Object data = getData(params);
		try {
			if (data instanceof JSONObject) {
				return JsonUtil.jsonObject2Map((JSONObject) data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same rule as getList: only non-null data of the wrong type, or data that fails to
		// convert, sends a new error.
		if (data != null) {
			sendError(context.getString(R.string.load_error));
		}
		return null;
	}

	/** 以 UTF-8 表单提交参数（附带 sessionKey），返回应答正文；非 200 抛出异常 **/
	private String post(String url, Map<String, Object> params) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				appendPair(body, entry.getKey(), entry.getValue());
			}
		}
		// A non-null key is appended to every request, getSession included. A params entry named
		// "sessionKey" would be sent twice.
		String sessionKey = SessionManager.newInstance().getSessionKey();
		if (sessionKey != null) {
			appendPair(body, "sessionKey", sessionKey);
		}
		HttpURLConnection conn = postForm(url, body.toString());
		try {
			// A non-200 status throws, so getData reports a network error; the error body is not
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + ": " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded only after all of them are collected, so a multibyte UTF-8
			// character split across two 4096-byte reads stays whole.
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception.
			conn.disconnect();
		}
	}

	/** 打开连接并以 UTF-8 表单 POST 正文（下载附件也用它） **/
	public static HttpURLConnection postForm(String url, String body) throws Exception {
		// The body is written before the method returns, so the request is already sent; the
		// caller reads the response and must disconnect.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return conn;
	}

	/** 向表单正文追加 key=value（null 值为空串） **/
	public static void appendPair(StringBuilder body, String key, Object value)
			throws Exception {
		// The '&' goes only between pairs. For example, a=1 and then b="x y" give "a=1&b=x+y",
		// because URLEncoder encodes a space as '+'.
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(URLEncoder.encode(key, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
	}

	private void sendError(String msg) {
		// Without a handler, errors are dropped silently.
		if (handler != null) {
			handler.obtainMessage(MSG_ERROR, msg).sendToTarget();
		}
	}
}
