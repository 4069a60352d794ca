/*
 * Mutable bean with plain getters and setters; cardamount stays one String, so callers split and
 * parse each amount, e.g. "1000,3000" gives 1000 and 3000.
 */
package com.evteza.payment.client.data;

/**
 * 卡种：类型、面额列表（单位分，逗号分隔）、名称
 */
public class ClientCardInfo {
	private int type;
	private String cardamount;
	private String cardname;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCardamount() {
		return cardamount;
	}
	public void setCardamount(String cardamount) {
		this.cardamount = cardamount;
	}
	public String getCardname() {
		return cardname;
	}
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
}
