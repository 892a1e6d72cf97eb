package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ShareSDK framework (not served as a jar). Sharing itself goes through
 * OnekeyShare, which hands the content to Android's share chooser, so there is nothing to set up.
 */
public class ShareSDK {

	/** 初始化分享组件 */
	public static void initSDK(Context context) {
		Log.i("ShareSDK", "initSDK");
	}
}
