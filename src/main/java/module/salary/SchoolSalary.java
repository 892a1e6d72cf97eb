/*
 * Holds one school-paid salary record as plain strings behind getter and setter pairs, with no
 * checks or arithmetic. SalaryListAdapter reads it to fill a child row with the date, totals and
 * net pay. When that row is tapped, it passes every field except xlh and sksj through
 * Html.fromHtml into a detail dialog.
 */
package module.salary;

/**
 * 校内工资信息显示页面的数据类 含校内工资的详细信息
 */
public class SchoolSalary {
	private String xlh; // 工资发放，子项的序列号
	/**
	 * The adapter splits this on "-" and shows only the last piece, so "2015-03-10" appears as
	 * "10"; a value without a dash is shown whole.
	 */
	private String sksj; // 缴款时间
	/**
	 * The amounts are kept as text and shown unparsed, so nothing here enforces that yfhj minus
	 * kkhj equals sfgz.
	 */
	private String yfhj; // 应发合计
	private String kkhj; // 扣款合计
	private String sfgz; // 实发工资
	private String yhk; // 银行卡
	private String bmmc; // 部门名称
	private String zgh; // 教师职工号
	private String gwjt; // 岗位津贴
	private String jt; // 津贴
	private String ejxyjt; // 所属二级学院津贴
	private String xnbt; // 校内补贴
	private String dzf; // 独子费
	private String sds; // 所得税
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

	public String getZgh() {
		return zgh;
	}

	public void setZgh(String zgh) {
		this.zgh = zgh;
	}

	public String getGwjt() {
		return gwjt;
	}

	public void setGwjt(String gwjt) {
		this.gwjt = gwjt;
	}

	public String getJt() {
		return jt;
	}

	public void setJt(String jt) {
		this.jt = jt;
	}

	public String getEjxyjt() {
		return ejxyjt;
	}

	public void setEjxyjt(String ejxyjt) {
		this.ejxyjt = ejxyjt;
	}

	public String getXnbt() {
		return xnbt;
	}

	public void setXnbt(String xnbt) {
		this.xnbt = xnbt;
	}

	public String getDzf() {
		return dzf;
	}

	public void setDzf(String dzf) {
		this.dzf = dzf;
	}

	public String getSds() {
		return sds;
	}

	public void setSds(String sds) {
		this.sds = sds;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

}
