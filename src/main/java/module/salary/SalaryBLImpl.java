/*
 * Builds a SalaryRemoteDaoImpl from the module constants, registers it as the base class's
 * remoteDao, and passes getSalaryList straight through to it.
 */
package module.salary;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

public class SalaryBLImpl extends BaseBLImpl implements ISalaryBL {
	private SalaryRemoteDaoImpl daoImpl;

	public SalaryBLImpl(Handler handler, Context context) {
		super();
		daoImpl = new SalaryRemoteDaoImpl(handler, context,Constants.MODULE_NORMAL,Constants.BASE_PATH,
				Constants.MODULE_ID);
		super.remoteDao = daoImpl;
	}

	@Override
	public List<Salary> getSalaryList(Map<String, Object> data) {
		List<Salary> list = null;
		try {
			list = daoImpl.getSalaryList(data);
		} catch (Exception e) {
			// Failures are printed and swallowed, so callers get null instead of an exception.
			e.printStackTrace();
		}
		return list;
	}

}
