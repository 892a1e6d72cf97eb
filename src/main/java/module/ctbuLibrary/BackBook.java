package module.ctbuLibrary;

/**
 * 已还书籍
 * 
 */
public class BackBook {
	
	/** 书名 ：sjm */
	private String sjm;
	
	/** 索书号 ：syh */
	private String syh;
	
	/** 作者 ：zz */
	private String zz;
	
	/** 出版社 ：cbs */
	private String cbs;
	
	/** 借书时间 ：jssj */
	private String jssj;
	
	/** 还书时间 ：hssj */
	private String hssj;

	public String getSjm() {
		return sjm;
	}

	public void setSjm(String sjm) {
		this.sjm = sjm;
	}

	public String getSyh() {
		return syh;
	}

	public void setSyh(String syh) {
		this.syh = syh;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}

	public String getCbs() {
		return cbs;
	}

	public void setCbs(String cbs) {
		this.cbs = cbs;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getHssj() {
		return hssj;
	}

	public void setHssj(String hssj) {
		this.hssj = hssj;
	}

}
