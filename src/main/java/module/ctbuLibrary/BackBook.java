/*
 * Adds the return time to the borrowed-book fields it inherits.
 */
package module.ctbuLibrary;

/**
 * 已还书籍：在借书籍的字段加上还书时间
 * 
 */
public class BackBook extends BookInfo {
	
	/** 还书时间 ：hssj */
	private String hssj;

	public String getHssj() {
		return hssj;
	}

	public void setHssj(String hssj) {
		this.hssj = hssj;
	}

}
