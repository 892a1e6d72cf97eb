/*
 * Holds the reply of the sync-time request, with all four fields filled by the dao and empty
 * strings for missing keys. CardListVC reads only tbsj, which it appends to the sync tip text.
 */
package module.card;

/**
 * 数据更新时间对象
 * 
 */
public class SynTime {
	
	/** mkid ：mkId */
	private String mkid;
	
	/** 名称 ：mkmc */
	private String mkmc;
	
	/** 更新时间 ：tbsj */
	private String tbsj;
	
	/** 流水号 : xlh */
	private String xlh;

	public String getTbsj() {
		return tbsj;
	}

	public void setTbsj(String tbsj) {
		this.tbsj = tbsj;
	}

	public String getMkid() {
		return mkid;
	}

	public void setMkid(String mkid) {
		this.mkid = mkid;
	}

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getMkmc() {
		return mkmc;
	}

	public void setMkmc(String mkmc) {
		this.mkmc = mkmc;
	}

}
