/*
 * Plain bean holding four string fields, each with a getter and a setter; there is no validation
 * or default, so an unset field reads as null.
 */
package module.ctbuLibrary;

public class SynTime {

	private String xlh;

	private String mkmc;

	private String tbsj;

	private String mkid;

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
