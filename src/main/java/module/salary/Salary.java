/*
 * Holds one record of the salary list: nine scalar string values plus three nested lists of Bonus,
 * UnitySalary and SchoolSalary entries. SalaryRemoteDaoImpl creates one per server record and
 * fills it through the setters, and SalaryListVC collects them across pages into the list it gives
 * to SalaryListAdapter.
 */
package module.salary;

import java.util.List;

/**
 * bean类:工资信息
 * 
 */
public class Salary {
	/**
	 * As filled by SalaryRemoteDaoImpl, each of the nine string fields holds the server value's
	 * toString(), or an empty string when the key is missing or null; none is parsed as a number.
	 */
	private String gzny;//工资年月
	private String zyyfhj;//助研应发合计
	private String zysfhj;//助研实发合计
	private String zykkhj;//助研扣款合计
	private String lxjbthzSksj;//离休解放军退休离休增
	private String lxjbthzYfhj;//离休解放军退休应发
	private String lxjbthzKkhj;//离休解放军退休扣款
	private String lxjbthzSfgz;//离休解放军退休实发工资
	private String lxjbthzBz;//离休解放军退休备注
	/**
	 * When built by SalaryRemoteDaoImpl, none of these lists is null; all three may be empty
	 * (such a month is still kept).
	 */
	private List<Bonus> bonusList;//劳务津贴
	/**
	 * Built from the record's tfgz key; a value that is not a JSONArray leaves this list empty.
	 */
	private List<UnitySalary> unitySalaryList;//统发工资
	/**
	 * Built from the record's xngz key, with the same empty-list rule.
	 */
	private List<SchoolSalary> schoolSalaryList;//校内工资



	public String getGzny() {
		return gzny;
	}

	public void setGzny(String gzny) {
		this.gzny = gzny;
	}

	public String getZyyfhj() {
		return zyyfhj;
	}

	public void setZyyfhj(String zyyfhj) {
		this.zyyfhj = zyyfhj;
	}

	public String getZykkhj() {
		return zykkhj;
	}

	public void setZykkhj(String zykkhj) {
		this.zykkhj = zykkhj;
	}

	public String getZysfhj() {
		return zysfhj;
	}

	public void setZysfhj(String zysfhj) {
		this.zysfhj = zysfhj;
	}

	public String getLxjbthzSksj() {
		return lxjbthzSksj;
	}

	public void setLxjbthzSksj(String lxjbthzSksj) {
		this.lxjbthzSksj = lxjbthzSksj;
	}

	public String getLxjbthzYfhj() {
		return lxjbthzYfhj;
	}

	public void setLxjbthzYfhj(String lxjbthzYfhj) {
		this.lxjbthzYfhj = lxjbthzYfhj;
	}

	public String getLxjbthzKkhj() {
		return lxjbthzKkhj;
	}

	public void setLxjbthzKkhj(String lxjbthzKkhj) {
		this.lxjbthzKkhj = lxjbthzKkhj;
	}

	public String getLxjbthzSfgz() {
		return lxjbthzSfgz;
	}

	public void setLxjbthzSfgz(String lxjbthzSfgz) {
		this.lxjbthzSfgz = lxjbthzSfgz;
	}

	public String getLxjbthzBz() {
		return lxjbthzBz;
	}

	public void setLxjbthzBz(String lxjbthzBz) {
		this.lxjbthzBz = lxjbthzBz;
	}

	public List<Bonus> getBonusList() {
		return bonusList;
	}

	public void setBonusList(List<Bonus> bonusList) {
		this.bonusList = bonusList;
	}

	public List<UnitySalary> getUnitySalaryList() {
		return unitySalaryList;
	}

	public void setUnitySalaryList(List<UnitySalary> unitySalaryList) {
		this.unitySalaryList = unitySalaryList;
	}

	public List<SchoolSalary> getSchoolSalaryList() {
		return schoolSalaryList;
	}

	public void setSchoolSalaryList(List<SchoolSalary> schoolSalaryList) {
		this.schoolSalaryList = schoolSalaryList;
	}
	
}
