/*
 * Turns remote replies into the library's model objects. Each method points the inherited request
 * settings at a module id and action, fetches a list or a single record through the base class,
 * and copies known keys into a BookInfo, BackBook, BaseInfo or SynTime. Any key that is absent or
 * null becomes an empty string. A null reply from the base class is returned as null rather than
 * as an empty result.
 */
package module.ctbuLibrary;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookRemoteDaoImpl extends BaseRemoteDaoImpl implements IBookDao {
	
	String basePath;
	/**
	 * This field hides the superclass field of the same name; the methods write super.moduleId, so
	 * this copy keeps the constructor value.
	 */
	String moduleId;
	String actionName;
	public BookRemoteDaoImpl(Handler handler, Context context, String moduleName, String basePath, String moduleId) {
		super(handler, context, moduleName, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<BookInfo> getBookInfoList(Map<String, Object> param) throws Exception{
		// Set on every call because getSynTime switches the shared superclass field to GET_SYNC_TIMEMODULE_ID.
		// Each method must set both moduleId and the action name before it requests.
		super.moduleId = Constants.MODULE_ID;
		setActionName(Constants.ACTION_GET_BOOK_LIST);
		// getList sends param under the module id and action just set. A reply with no entries
		// gives an empty list, while null gives null.
		List<Map<String, Object>> dataList = getList(param);
		if (dataList != null) {
			List<BookInfo> info = new ArrayList<BookInfo>();
			for (Map<String, Object> m : dataList) {
				BookInfo b = new BookInfo();
				// toString also covers non-string values such as numbers, and a missing key yields
				// an empty string, so the model never holds null.
				b.setCbs(m.get("cbs") == null ? "":m.get("cbs").toString());
				b.setJssj(m.get("jssj") == null ? "":m.get("jssj").toString());
				b.setSyh(m.get("syh") == null ? "":m.get("syh").toString());
				b.setZz(m.get("zz") == null ? "":m.get("zz").toString());
				b.setSjm(m.get("sjm") == null ? "":m.get("sjm").toString());
				
				info.add(b);
			}
			return info;
		}
		return null;
	}

	@Override
	public BaseInfo getUserInfo(Map<String, Object> param) throws Exception{
		super.moduleId = Constants.MODULE_ID;
		setActionName(Constants.ACTION_GET_USER_INFO);
		// A single record rather than a list; with no record, b stays null.
		Map<String, Object> obj = getObject(param);
		BaseInfo b = null;
		if (obj != null) {
			b = new BaseInfo();
			b.setZjqk(obj.get("zjqk") == null ? "":obj.get("zjqk").toString());
			b.setCqwhsk(obj.get("cqwhsk") == null ? "":obj.get("cqwhsk").toString());
			b.setJszh(obj.get("jszh") == null ? "":obj.get("jszh").toString());
			b.setQpk(obj.get("qpk") == null ? "":obj.get("qpk").toString());
			b.setQfk(obj.get("qfk") == null ? "":obj.get("qfk").toString());
			b.setKjsl(obj.get("kjsl") == null ? "":obj.get("kjsl").toString());
			b.setDzlx(obj.get("dzlx") == null ? "":obj.get("dzlx").toString());
		}
		return b;
	}

	@Override
	public List<BackBook> getHistoryList(Map<String, Object> param) throws Exception{
		super.moduleId = Constants.MODULE_ID;
		setActionName(Constants.ACTION_GET_HISTORY_LIST);
		List<Map<String, Object>> dataList = getList(param);
		if (dataList != null) {
			List<BackBook> info = new ArrayList<BackBook>();
			for (Map<String, Object> m : dataList) {
				BackBook b = new BackBook();
				b.setCbs(m.get("cbs") == null ? "":m.get("cbs").toString());
				b.setJssj(m.get("jssj") == null ? "":m.get("jssj").toString());
				b.setSyh(m.get("syh") == null ? "":m.get("syh").toString());
				b.setZz(m.get("zz") == null ? "":m.get("zz").toString());
				b.setSjm(m.get("sjm") == null ? "":m.get("sjm").toString());
				// BackBook carries the return time hssj in addition to the loan fields.
				b.setHssj(m.get("hssj") == null ? "":m.get("hssj").toString());
				info.add(b);
			}
			return info;
		}
		return null;
	}

	@Override
	public SynTime getSynTime(Map<String, Object> param) throws Exception{
		// Sync time is requested under its own module id, not MODULE_ID.
		super.moduleId = Constants.GET_SYNC_TIMEMODULE_ID;
		setActionName(Constants.ACTION_GET_SYN_TIME);
		
		Map<String, Object> t = getObject(param);
		// st stays null when no record comes back, which callers receive as a missing sync time.
		SynTime st = null;
		if (t != null) {
			st = new SynTime();
			st.setMkid(t.get("mkid") == null ? "":t.get("mkid").toString());
			st.setMkmc(t.get("mkmc") == null ? "":t.get("mkmc").toString());
			st.setTbsj(t.get("tbsj") == null ? "":t.get("tbsj").toString());
			st.setXlh(t.get("xlh") == null ? "":t.get("xlh").toString());
		}
		return st;
	}

}
