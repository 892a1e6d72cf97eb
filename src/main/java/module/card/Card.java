/*
 * Holds one card transaction as plain strings. CardRemoteDaoImpl fills every field from one row of
 * the remote list, using an empty string for a missing key. CardListAdapter reads jylx, jyje,
 * zxtmc, jyfssj and xyye to draw a list row. No field is validated or converted.
 */
package module.card;

/**
 * 账户明细
 * 
 */
public class Card {
	
	/** 次数 ：cs */
	private String cs;
	
	/** 交易发生时间 ：jyfssj */
	private String jyfssj;
	
	/** 交易金额 ：jyje */
	private String jyje;
	
	/** 交易类型 ：jylx */
	private String jylx;
	
	/** 学号 : xh */
	private String xh;
	
	/** 姓名 ：xm */
	private String xm;
	
	/** 卡内余额 ：xyye */
	private String xyye;
	
	/** 状态：zt */
	private String zt;
	
	/** 专项台名称：zxtmc */
	private String zxtmc;

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	/**
	 * This is the amount text exactly as received. CardListAdapter adds a leading minus only when
	 * jylx equals "支出".
	 */
	public String getJyje() {
		return jyje;
	}

	public void setJyje(String jyje) {
		this.jyje = jyje;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getXyye() {
		return xyye;
	}

	public void setXyye(String xyye) {
		this.xyye = xyye;
	}

	public String getJylx() {
		return jylx;
	}

	public void setJylx(String jylx) {
		this.jylx = jylx;
	}

	public String getZxtmc() {
		return zxtmc;
	}

	public void setZxtmc(String zxtmc) {
		this.zxtmc = zxtmc;
	}

	public String getJyfssj() {
		return jyfssj;
	}

	public void setJyfssj(String jyfssj) {
		this.jyfssj = jyfssj;
	}

	public String getCs() {
		return cs;
	}

	public void setCs(String cs) {
		this.cs = cs;
	}

	
}
