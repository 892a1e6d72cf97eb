/*
 * Shows a short toast; the calling thread needs a Looper, such as the main thread.
 */
package common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具。
 */
public class ToastUtil {

	/** 短时显示一条提示 **/
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
