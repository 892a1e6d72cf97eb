/*
 * Holds one unit-paid salary record as plain strings behind getter and setter pairs, with no
 * checks or arithmetic. SalaryListAdapter shows its date, totals and net pay in a child row. When
 * that row is tapped, it passes sfgz, yhk, bmmc, the pay and deduction items and bz through
 * Html.fromHtml into a detail dialog.
 */
package module.salary;

/**
 * 单位工资信息显示页面的数据类 含单位工资的所有信息
 */
public class UnitySalary {

	private String xlh; // 工资发放，子项的序列号
	/**
	 * Only the part after the last "-" is displayed, so "2015-03-10" shows as "10"; a value
	 * without a dash is shown whole.
	 */
	private String sksj; // 缴款时间
	/**
	 * Used in the list row only; unlike SchoolSalary, the detail dialog shows neither yfhj nor
	 * kkhj.
	 */
	private String yfhj; // 应发合计
	private String kkhj; // 扣款合计
	private String sfgz; // 实发工资
	/**
	 * Shown in the detail dialog under the 银行卡 label after passing through Html.fromHtml.
	 */
	private String yhk; // 银行卡id
	private String bmmc; // 部门名称
	private String gwgz; // 岗位工资
	private String xjgz; // 薪级工资
	private String bljbt; // 保留津补贴，老粮贴
	private String tfgz; // 统发工资
	private String ylbx; // 医疗保险
	private String zfgjj; // 住房公积金
	private String kfx; // 扣发项
	private String bz; // 备注

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getSksj() {
		return sksj;
	}

	public void setSksj(String sksj) {
		this.sksj = sksj;
	}

	public String getYfhj() {
		return yfhj;
	}

	public void setYfhj(String yfhj) {
		this.yfhj = yfhj;
	}

	public String getKkhj() {
		return kkhj;
	}

	public void setKkhj(String kkhj) {
		this.kkhj = kkhj;
	}

	public String getSfgz() {
		return sfgz;
	}

	public void setSfgz(String sfgz) {
		this.sfgz = sfgz;
	}

	public String getYhk() {
		return yhk;
	}

	public void setYhk(String yhk) {
		this.yhk = yhk;
	}

	public String getBmmc() {
		return bmmc;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	public String getGwgz() {
		return gwgz;
	}

	public void setGwgz(String gwgz) {
		this.gwgz = gwgz;
	}

	public String getXjgz() {
		return xjgz;
	}

	public void setXjgz(String xjgz) {
		this.xjgz = xjgz;
	}

	public String getBljbt() {
		return bljbt;
	}

	public void setBljbt(String bljbt) {
		this.bljbt = bljbt;
	}

	public String getTfgz() {
		return tfgz;
	}

	public void setTfgz(String tfgz) {
		this.tfgz = tfgz;
	}

	public String getYlbx() {
		return ylbx;
	}

	public void setYlbx(String ylbx) {
		this.ylbx = ylbx;
	}

	public String getZfgjj() {
		return zfgjj;
	}

	public void setZfgjj(String zfgjj) {
		this.zfgjj = zfgjj;
	}

	public String getKfx() {
		return kfx;
	}

	public void setKfx(String kfx) {
		this.kfx = kfx;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
