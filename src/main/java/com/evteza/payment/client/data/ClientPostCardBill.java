/*
 * Carries a card payment request: billing identifiers, device values, the card's type, number,
 * password and amount, and a user id. toXmlByte writes each set field into a <req> element in a
 * fixed order, passing the card number and password through encode first. It logs a copy with
 * those two masked and returns the Base64 of the text. encode is static and can also be called on
 * its own.
 */
package com.evteza.payment.client.data;

import com.evteza.payment.util.Base64;
import com.evteza.payment.util.Des;
import com.evteza.payment.util.LogUtil;
import com.evteza.payment.util.VLFunctions;

import java.io.UnsupportedEncodingException;

/**
 * 卡类支付
 * 
 */
public class ClientPostCardBill {
	//类型 0卡类 1小额 需要传
	private String type;

	//资费ID 取自 ClientReponseData
	private int feeid;
	//小额产品ID
	private int productid;
	//计费点 SP小额云控制必填
	private String chargeno;
	//项目ID 游戏ID  小额必填，卡类选填
	private int projectid;
	//IMSI
	private String imsi;
	//LSN
	private String lsn;
	//短信中心号码
	private String smsc;
	//KDE版本号
	private String kdeversionno;
	//卡种资费号
	private int feeversionno;
	
	//卡类型 必填
	private int cardtype;
	//卡号 必填
	private String cardno;
	//密码 必填
	private String cardpassword;
	//拉取的面额 必填
	private int cardamount;

	/**
	 * User id, sent as the last element when not null; unlike the card number and password, it is
	 * written as given.
	 */
	private String uid;
	
	/**
	 * Follows the same skip rules as the other request builders: null strings and zero ints are
	 * left out, so a cardtype or cardamount of 0 never reaches the request. Declares
	 * UnsupportedEncodingException because encode does.
	 */
	public byte[] toXmlByte() throws UnsupportedEncodingException{
		StringBuffer sb = new StringBuffer();
		sb.append("<req>");
		if(type!=null){
			sb.append("<type>"+type+"</type>");
		}
		if(feeid!=0){
			sb.append("<feeid>"+feeid+"</feeid>");
		}
		if(productid!=0){
			sb.append("<productid>"+productid+"</productid>");
		}
		if(chargeno!=null){
			sb.append("<chargeno>"+chargeno+"</chargeno>");
		}
		if(projectid!=0){
			sb.append("<projectid>"+projectid+"</projectid>");
		}
		if(imsi!=null){
			sb.append("<imsi>"+imsi+"</imsi>");
		}
		if(lsn!=null){
			sb.append("<lsn>"+lsn+"</lsn>");
		}
		if(smsc!=null){
			sb.append("<smsc>"+smsc+"</smsc>");
		}
		if(kdeversionno!=null){
			sb.append("<kdeversionno>"+kdeversionno+"</kdeversionno>");
		}
		if(feeversionno!=0){
			sb.append("<feeversionno>"+feeversionno+"</feeversionno>");
		}
		if(cardtype!=0){
			sb.append("<cardtype>"+cardtype+"</cardtype>");
		}
		// Only the card number and password go through encode, so these elements hold its Base64
		// output, not the raw value.
		if(cardno!=null){
			sb.append("<cardno>"+ClientPostCardBill.encode(cardno)+"</cardno>");
		}
		if(cardpassword!=null){
			sb.append("<cardpassword>"+ClientPostCardBill.encode(cardpassword)+"</cardpassword>");
		}
		if(cardamount!=0){
			sb.append("<cardamount>"+cardamount+"</cardamount>");
		}
		if(uid!=null){
			sb.append("<uid>"+uid+"</uid>");
		}
		sb.append("</req>");
		//卡号和密码不写入日志
		LogUtil.log("tag", "请求参数:"+sb.toString()
				.replaceAll("<cardno>.*?</cardno>", "<cardno>***</cardno>")
				.replaceAll("<cardpassword>.*?</cardpassword>", "<cardpassword>***</cardpassword>"));
		// The masking above applies only to the log text; the returned bytes still carry the
		// encoded card values.
		return Base64.encode(sb.toString().getBytes());
	}
	/**
	 * Chains three steps. Des.encode with a fixed key gives a string, its default-charset bytes go
	 * through VLFunctions.Encrypt, and that result is Base64 encoded and turned back into a
	 * String. toXmlByte only calls this with non-null values.
	 */
	public static String encode(String account) throws UnsupportedEncodingException{
    	String temp = account;
		byte[] accountByte=VLFunctions.Encrypt(Des.encode(temp, "CHANGEME").getBytes());   		
		byte[] accounttoByte = Base64.encode(accountByte);
		return new String(accounttoByte);
    }
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getFeeid() {
		return feeid;
	}
	public void setFeeid(int feeid) {
		this.feeid = feeid;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public String getChargeno() {
		return chargeno;
	}
	public void setChargeno(String chargeno) {
		this.chargeno = chargeno;
	}
	public int getProjectid() {
		return projectid;
	}
	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getLsn() {
		return lsn;
	}
	public void setLsn(String lsn) {
		this.lsn = lsn;
	}
	public String getSmsc() {
		return smsc;
	}
	public void setSmsc(String smsc) {
		this.smsc = smsc;
	}
	public String getKdeversionno() {
		return kdeversionno;
	}
	public void setKdeversionno(String kdeversionno) {
		this.kdeversionno = kdeversionno;
	}
	public int getFeeversionno() {
		return feeversionno;
	}
	public void setFeeversionno(int feeversionno) {
		this.feeversionno = feeversionno;
	}
	public int getCardtype() {
		return cardtype;
	}
	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public String getCardpassword() {
		return cardpassword;
	}
	public void setCardpassword(String cardpassword) {
		this.cardpassword = cardpassword;
	}
	public int getCardamount() {
		return cardamount;
	}
	public void setCardamount(int cardamount) {
		this.cardamount = cardamount;
	}
}
