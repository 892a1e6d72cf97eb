package common.core;

import android.os.Environment;

/**
 * 全局常量：服务器地址与附件保存目录。
 */
public class Constants {

	/** 服务器根地址（不带结尾的 /），测试时可改指他处 **/
	public static String BASE_URL = "http://127.0.0.1:8080";

	/** 附件保存根目录（不带结尾的 /），调用方再拼 "/cms/" + 文件名 **/
	public static String ATTMENT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ctbu/attachment";
}
