/*
 * Business-layer facade over BookRemoteDaoImpl. Each of the four methods forwards the params map
 * to the matching dao call, catches any Exception, prints its stack trace and returns null
 * instead. Callers must therefore treat null as failure, as BaseInfoVC does with getUserInfo.
 */
package module.ctbuLibrary;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

public class BookBLImpl extends BaseBLImpl implements IBookBL
{
	private BookRemoteDaoImpl daoImpl;

	public BookBLImpl(Handler handler, Context context)
	{
		daoImpl = new BookRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH,
				Constants.MODULE_ID);
		// The same dao is also stored in the inherited remoteDao field, so BaseBLImpl code and
		// this class work on one instance.
		remoteDao = daoImpl;
	}

	@Override
	public List<BookInfo> getBookInfoList(Map<String, Object> params)
	{
		List<BookInfo> l = null;
		try
		{
			l = daoImpl.getBookInfoList(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return l;
	}
	
	@Override
	public BaseInfo getUserInfo(Map<String, Object> params)
	{
		BaseInfo l = null;
		try
		{
			l = daoImpl.getUserInfo(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return l;
	}

	@Override
	public List<BackBook> getHistoryList(Map<String, Object> params)
	{
		List<BackBook> l = null;
		try
		{
			l = daoImpl.getHistoryList(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return l;
	}
	@Override
	public SynTime getSynTime(Map<String, Object> params)
	{
		SynTime l = null;
		try
		{
			l = daoImpl.getSynTime(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return l;
	}

}
