/*
 * Holds a card's balance and status as strings, read and written through plain getters and
 * setters.
 */
package module.card;

/**
 * 一卡通状态（余额、卡状态）
 * 
 */
public class CardStatus {
	
	/** 卡余额 ：ye */
	private String ye;
	
	/** 卡状态 ：zt */
	private String zt;

	public String getYe() {
		return ye;
	}

	public void setYe(String ye) {
		this.ye = ye;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

}
