/*
 * Declares the business-layer queries for the library module, each taking a parameter map; of the
 * four, only getHistoryList declares a checked exception.
 */
package module.ctbuLibrary;

import java.util.List;
import java.util.Map;

public interface IBookBL {
	/**
	 * 获取可查询借书数量的数据的接口
	 */
	public List<BookInfo> getBookInfoList(Map<String, Object> params);

	/**
	 * 获取可查询借书历史数量的接口
	 */
	public List<BackBook> getHistoryList(Map<String, Object> params) throws Exception;

	/**
	 * 获取用户基本信息的接口
	 */
	public BaseInfo getUserInfo(Map<String, Object> params);

	/**
	 * 获取同步时间的数据的接口
	 */
	public SynTime getSynTime(Map<String, Object> params);
}
