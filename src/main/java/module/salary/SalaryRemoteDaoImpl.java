/*
 * Turns the server's salary list into Salary objects. getSalaryList sets the getSalaryList action,
 * fetches the records as maps through the base class, and for each map copies nine scalar keys
 * into a Salary. It then parses that map's lxjbt, tfgz and xngz arrays into Bonus, UnitySalary and
 * SchoolSalary lists. Each value is stored as its toString(), or as an empty string when the key
 * is missing or null. A null result from the base class is returned as null, and an empty one
 * gives an empty list.
 */
package module.salary;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 获取工资信息。
 * 
 */
public class SalaryRemoteDaoImpl extends BaseRemoteDaoImpl implements
		ISalaryDao {

	String actionName;
	String basePath;
	String moduleId;

	public SalaryRemoteDaoImpl(Handler handle, Context context,
			String moduleName, String basePath, String moduleId) {
		// Passes the module name, base path and module id to BaseRemoteDaoImpl; only basePath and
		// moduleId are also kept in this subclass's fields.
		super(handle, context, moduleName, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<Salary> getSalaryList(Map<String, Object> data) throws Exception {
		// Stays null when super.getList returns null; SalaryListVC then leaves its list unchanged
		// and turns scroll loading off.
		List<Salary> list = null;
		setActionName(Constants.ACTION_GET_SALARY_LIST);
		List<Map<String, Object>> destList = super.getList(data);
		if (destList != null) {
			list = new ArrayList<Salary>();
			// One Salary per map, in order; a map without any of the keys still yields a Salary of
			// empty strings and empty lists.
			for (Map<String, Object> object : destList) {
				Salary salary = new Salary();
				// A key that is missing or maps to null becomes an empty string; any other value
				// is kept as its toString(), so a number 1234.5 becomes "1234.5".
				salary.setGzny(object.get("gzny")==null?"":object.get("gzny").toString());
				salary.setLxjbthzBz(object.get("lxjbthzbz")==null?"":object.get("lxjbthzbz").toString());
				salary.setLxjbthzKkhj(object.get("lxjbthzkkhj")==null?"":object.get("lxjbthzkkhj").toString());
				salary.setLxjbthzSfgz(object.get("lxjbthzsfgz")==null?"":object.get("lxjbthzsfgz").toString());
				salary.setLxjbthzSksj(object.get("lxjbthzsksj")==null?"":object.get("lxjbthzsksj").toString());
				salary.setLxjbthzYfhj(object.get("lxjbthzyfhj")==null?"":object.get("lxjbthzyfhj").toString());
				salary.setZykkhj(object.get("zykkhj")==null?"":object.get("zykkhj").toString());
				salary.setZysfhj(object.get("zysfhj")==null?"":object.get("zysfhj").toString());
				salary.setZyyfhj(object.get("zyyfhj")==null?"":object.get("zyyfhj").toString());
				
				//解析劳务津贴列表
				List<Bonus> bonusList = new ArrayList<Bonus>();
				// instanceof is false both for null and for a non-array value such as a string, so
				// either case leaves bonusList empty instead of throwing a ClassCastException.
				JSONArray bonusArrayJson = object.get("lxjbt") instanceof JSONArray ? (JSONArray) object.get("lxjbt") : null; 
				if (bonusArrayJson != null) {
					  // JsonUtil turns each array element into a map, and the same null-to-empty
					  // rule is applied to the six bonus keys.
					  List<Map<String, Object>> bonusMapList = JsonUtil.jsonArray2List(bonusArrayJson);
					   for(Map<String, Object> bonusMap:bonusMapList){
						  Bonus bonus = new Bonus();
						  bonus.setFfbmmc(bonusMap.get("ffbmmc")==null?"":bonusMap.get("ffbmmc").toString());
						  bonus.setJe(bonusMap.get("je")==null?"":bonusMap.get("je").toString());
						  bonus.setJtmc(bonusMap.get("jtmc")==null?"":bonusMap.get("jtmc").toString());
						  bonus.setXlh(bonusMap.get("xlh")==null?"":bonusMap.get("xlh").toString());
						  bonus.setYhk(bonusMap.get("yhk")==null?"":bonusMap.get("yhk").toString());
						  bonus.setZy(bonusMap.get("zy")==null?"":bonusMap.get("zy").toString());
						  bonusList.add(bonus);
					   } 
				}   
				// Always set, empty or not, so getBonusList is never null for records built here.
				salary.setBonusList(bonusList);
				
				
				//解析统发工资列表
				List<UnitySalary> unitySalaryList = new ArrayList<UnitySalary>();
				// Same pattern for tfgz; the tfgz key inside each entry is a separate value,
				// copied by setTfgz.
				JSONArray unitySalaryArrayJson = object.get("tfgz") instanceof JSONArray ? (JSONArray) object.get("tfgz") : null; 
				if (unitySalaryArrayJson != null) {
					  List<Map<String, Object>> unitySalaryMapList = JsonUtil.jsonArray2List(unitySalaryArrayJson);
					   for(Map<String, Object> unitySalaryMap:unitySalaryMapList){
						   UnitySalary unitySalary = new UnitySalary();
						  // Fifteen keys are copied per entry; a missing key gives an empty string
						  // and never skips the entry.
						  unitySalary.setBljbt(unitySalaryMap.get("bljbt")==null?"":unitySalaryMap.get("bljbt").toString());
						  unitySalary.setBmmc(unitySalaryMap.get("bmmc")==null?"":unitySalaryMap.get("bmmc").toString());
						  unitySalary.setBz(unitySalaryMap.get("bz")==null?"":unitySalaryMap.get("bz").toString());
						  unitySalary.setGwgz(unitySalaryMap.get("gwgz")==null?"":unitySalaryMap.get("gwgz").toString());
						  unitySalary.setKfx(unitySalaryMap.get("kfx")==null?"":unitySalaryMap.get("kfx").toString());
						  unitySalary.setKkhj(unitySalaryMap.get("kkhj")==null?"":unitySalaryMap.get("kkhj").toString());
					      unitySalary.setSfgz(unitySalaryMap.get("sfgz")==null?"":unitySalaryMap.get("sfgz").toString());
					      unitySalary.setSksj(unitySalaryMap.get("sksj")==null?"":unitySalaryMap.get("sksj").toString());
					      unitySalary.setTfgz(unitySalaryMap.get("tfgz")==null?"":unitySalaryMap.get("tfgz").toString());
					      unitySalary.setXjgz(unitySalaryMap.get("xjgz")==null?"":unitySalaryMap.get("xjgz").toString());
					      unitySalary.setXlh(unitySalaryMap.get("xlh")==null?"":unitySalaryMap.get("xlh").toString());
					      unitySalary.setYfhj(unitySalaryMap.get("yfhj")==null?"":unitySalaryMap.get("yfhj").toString());
					      unitySalary.setYhk(unitySalaryMap.get("yhk")==null?"":unitySalaryMap.get("yhk").toString());
					      unitySalary.setYlbx(unitySalaryMap.get("ylbx")==null?"":unitySalaryMap.get("ylbx").toString());
					      unitySalary.setZfgjj(unitySalaryMap.get("zfgjj")==null?"":unitySalaryMap.get("zfgjj").toString());
						  unitySalaryList.add(unitySalary);
					   } 
				}  
				salary.setUnitySalaryList(unitySalaryList);
				
				//解析校内工资列表
				List<SchoolSalary> schoolSalaryList = new ArrayList<SchoolSalary>();
				// Same pattern for xngz, again fifteen keys per entry.
				JSONArray schoolSalaryArrayJson = object.get("xngz") instanceof JSONArray ? (JSONArray) object.get("xngz") : null; 
				if (schoolSalaryArrayJson != null) {
					  List<Map<String, Object>> schoolSalaryMapList = JsonUtil.jsonArray2List(schoolSalaryArrayJson);
					   for(Map<String, Object> schoolSalaryMap:schoolSalaryMapList){
						   SchoolSalary schoolSalary = new SchoolSalary();
						   schoolSalary.setBmmc(schoolSalaryMap.get("bmmc")==null?"":schoolSalaryMap.get("bmmc").toString());
						   schoolSalary.setBz(schoolSalaryMap.get("bz")==null?"":schoolSalaryMap.get("bz").toString());
						   schoolSalary.setDzf(schoolSalaryMap.get("dzf")==null?"":schoolSalaryMap.get("dzf").toString());
						   schoolSalary.setEjxyjt(schoolSalaryMap.get("ejxyjt")==null?"":schoolSalaryMap.get("ejxyjt").toString());
						   schoolSalary.setGwjt(schoolSalaryMap.get("gwjt")==null?"":schoolSalaryMap.get("gwjt").toString());
						   schoolSalary.setJt(schoolSalaryMap.get("jt")==null?"":schoolSalaryMap.get("jt").toString());
						   schoolSalary.setKkhj(schoolSalaryMap.get("kkhj")==null?"":schoolSalaryMap.get("kkhj").toString());	
						   schoolSalary.setSds(schoolSalaryMap.get("sds")==null?"":schoolSalaryMap.get("sds").toString());
						   schoolSalary.setSfgz(schoolSalaryMap.get("sfgz")==null?"":schoolSalaryMap.get("sfgz").toString());
						   schoolSalary.setSksj(schoolSalaryMap.get("sksj")==null?"":schoolSalaryMap.get("sksj").toString());
						   schoolSalary.setXlh(schoolSalaryMap.get("xlh")==null?"":schoolSalaryMap.get("xlh").toString());
						   schoolSalary.setXnbt(schoolSalaryMap.get("xnbt")==null?"":schoolSalaryMap.get("xnbt").toString());
						   schoolSalary.setYfhj(schoolSalaryMap.get("yfhj")==null?"":schoolSalaryMap.get("yfhj").toString());
						   schoolSalary.setYhk(schoolSalaryMap.get("yhk")==null?"":schoolSalaryMap.get("yhk").toString());	   
				           schoolSalary.setZgh(schoolSalaryMap.get("zgh")==null?"":schoolSalaryMap.get("zgh").toString());	   
						   schoolSalaryList.add(schoolSalary);
					   } 
				}  
				salary.setSchoolSalaryList(schoolSalaryList);
				
				// Every record is kept, even with all three lists empty (the adapter shows such a
				// month with no children), so a full page stays full and paging goes on.
				list.add(salary);
			} 
		}
		// Keeps the order of super.getList's result, with no sorting or deduplication.
		return list;
	}
}
