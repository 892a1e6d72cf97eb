/*
 * Collects the library module's fixed identifiers: module IDs, a base path segment, the names of
 * the server actions for loans, returned books, user info and sync time, and four request IDs.
 */
package module.ctbuLibrary;

public class Constants {
	public static final String MODULE_ID = "ctbuLibrary";// 模块ID
	public static final String MODULE_NORMAL = "mobileapi";// 模块ID
	public static final String BASE_PATH = "protect";// 基本上模块基地址

	public static final String ACTION_GET_BOOK_LIST = "getNotReturnedBooksList";// 可查询的POST方法名称
	public static final String ACTION_GET_USER_INFO = "getPersonalInformation";// 可查询的POST方法名称

	public static final String ACTION_GET_SYN_TIME = "getSynTime";// 获取同步时间的中央接口方法
	public static final String ACTION_GET_HISTORY_LIST = "getReturnedBooksList";// 获取历史记录的接口方法

	public static final String GET_SYNC_TIMEMODULE_ID = "synTime";// 获取同步时间数据时所用的模块ID

	/**
	 * The request IDs take the distinct values 0 to 3, so a new one needs a value not already
	 * used.
	 */
	public static final int REQUEST_GET_BOOKINFO_LIST_ID = 0;// 获取可查询的数据的请求ID
	public static final int REQUEST_GET_HISTROY_ID = 1;
	public static final int REQUEST_GET_BASEINFO_ID = 2;
	public static final int REQUEST_GET_SYNC_TIME_ID = 3;
}
