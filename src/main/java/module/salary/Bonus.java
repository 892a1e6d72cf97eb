/*
 * Holds one entry of a Salary's bonus list as six string fields with plain getters and setters.
 * SalaryRemoteDaoImpl fills all six from one element of a record's lxjbt array, storing an empty
 * string when a key is missing or null.
 */
package module.salary;

/**
 * bean类:劳务津贴
 * 
 */
public class Bonus {
	private String xlh;
	private String yhk;
	private String ffbmmc;//发放部门名称
	private String je;//金额
	private String jtmc;//津贴名称
	private String zy;//摘要

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getYhk() {
		return yhk;
	}

	public void setYhk(String yhk) {
		this.yhk = yhk;
	}

	public String getFfbmmc() {
		return ffbmmc;
	}

	public void setFfbmmc(String ffbmmc) {
		this.ffbmmc = ffbmmc;
	}

	public String getJe() {
		return je;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public String getJtmc() {
		return jtmc;
	}

	public void setJtmc(String jtmc) {
		this.jtmc = jtmc;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

}
