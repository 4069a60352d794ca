/*
 * Holds one card entry fixed at construction; there are no setters, so a changed entry needs a new
 * instance.
 */
package com.evteza.payment.client.data;

/**
 * 用户输入的充值卡信息
 */
public class ClientCardInputInfo {
	private int cardType;
	private String cardNo;
	private String password;
	//面额 单位分
	private int cardAmount;

	/**
	 * Stores the four arguments as given, without checks; a cardAmount of 5000 fen is 50 yuan.
	 */
	public ClientCardInputInfo(int cardType, String cardNo, String password, int cardAmount) {
		this.cardType = cardType;
		this.cardNo = cardNo;
		this.password = password;
		this.cardAmount = cardAmount;
	}
	public int getCardType() {
		return cardType;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getPassword() {
		return password;
	}
	public int getCardAmount() {
		return cardAmount;
	}
}
