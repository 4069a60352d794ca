/*
 * Holds a server reply for the payment client: a result code and message, the server address,
 * limits, support and blacklist flags, the phone number, and the fee and card lists with their
 * counts. It only stores values; nothing here parses, checks or links the fields. result starts at
 * 1, so an instance that nobody has filled reads as an unknown error until setResult(0) is called.
 */
package com.evteza.payment.client.data;

import java.util.List;

public class ClientResponseData {
	//类型 0卡类 1小额 需要传
	private String type;
	//0 正常返回 1未知错误
	private int result=1;
	/**
	 * Message text for result; this class does not tie it to the code.
	 */
	private String result_str;
	//服务器地址
	private String serverurl;
	private int productlimit;
	private int spfeelimit;
	
	private int isblack;
	//是否支持小额	0不支持 1支持
	private int isspfee;
	//是否支持卡类	0不支持 1支持
	private int iscardfee;
	
	/**
	 * The count is stored apart from feeitems and is never compared with the list size. feeitems
	 * stays null until it is set.
	 */
	private int feecount;
	private List<ClientFeeInfo> feeitems;
	
	/**
	 * The same holds for cards: cardcount and carditems are set separately and may disagree.
	 */
	private int cardcount;
	private List<ClientCardInfo> carditems;
	private String phonenumb;
	public String getPhonenumb() {
		return phonenumb;
	}
	public void setPhonenumb(String phonenumb) {
		this.phonenumb = phonenumb;
	}
	
	public String getResult_str() {
		return result_str;
	}
	public void setResult_str(String result_str) {
		this.result_str = result_str;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getServerurl() {
		return serverurl;
	}
	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getProductlimit() {
		return productlimit;
	}
	public void setProductlimit(int productlimit) {
		this.productlimit = productlimit;
	}
	public int getSpfeelimit() {
		return spfeelimit;
	}
	public void setSpfeelimit(int spfeelimit) {
		this.spfeelimit = spfeelimit;
	}
	public int getIsblack() {
		return isblack;
	}
	public void setIsblack(int isblack) {
		this.isblack = isblack;
	}
	public int getIsspfee() {
		return isspfee;
	}
	public void setIsspfee(int isspfee) {
		this.isspfee = isspfee;
	}
	public int getIscardfee() {
		return iscardfee;
	}
	public void setIscardfee(int iscardfee) {
		this.iscardfee = iscardfee;
	}
	public int getFeecount() {
		return feecount;
	}
	public void setFeecount(int feecount) {
		this.feecount = feecount;
	}
	public List<ClientFeeInfo> getFeeitems() {
		return feeitems;
	}
	public void setFeeitems(List<ClientFeeInfo> feeitems) {
		this.feeitems = feeitems;
	}
	public int getCardcount() {
		return cardcount;
	}
	public void setCardcount(int cardcount) {
		this.cardcount = cardcount;
	}
	public List<ClientCardInfo> getCarditems() {
		return carditems;
	}
	public void setCarditems(List<ClientCardInfo> carditems) {
		this.carditems = carditems;
	}
	
	
}
