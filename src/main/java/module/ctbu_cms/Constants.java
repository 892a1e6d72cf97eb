/*
 * Constants shared by the article module: handler message ids, pieces of request paths and action
 * names, and two mutable statics.
 */
package module.ctbu_cms;

import java.util.HashMap;

public class Constants {
	public static final int REQUEST_GET_CMS_TYPE_ONE = 0;
	public static final int REQUEST_GET_CMS_TYPE_TWO = 1;
	/**
	 * The message id that MyAsynTask posts with the detail result and that the detail screen's
	 * handler matches.
	 */
	public static final int REQUEST_GET_CMS_DETAIL_ID = 2;

	/**
	 * 文章模块
	 */
	public static final String MODULE_ID = "ctbu_cms";
	/**
	 * 一般模块
	 */
	public static final String MODULE_NORMAL = "mobileapi";
	/**
	 * 基本路径
	 */
	public static final String BASE_PATH = "public";
	/**
	 * 获取文章类型列表
	 */
	public static final String ACTION_GET_CMS_TYPE_LIST_ONE = "getListByTypeOne";
	/**
	 * 获取文章类型列表
	 */
	public static final String ACTION_GET_CMS_TYPE_LIST_TWO = "getListByTypeTwo";
	/**
	 * 获取文章详情
	 */
	public static final String ACTION_GET_CMS_DETAIL = "getDetail";

	public static final String ACTION_LOADDOWM_ATTMENT = "download";

	public static HashMap<String,String> cs = new HashMap<String,String>();

	/**
	 * Copied into the detail screen's domain field when the screen is created.
	 */
	public static String dm = "";
}
