/*
 * Collects the device and version values sent when asking for a card billing strategy, and turns
 * them into a Base64-encoded request. Callers fill the fields through setters and then call
 * toXmlByte. It writes each set field as a child element of <req> in a fixed order, logs the plain
 * text and encodes it. This class requires no field, so an empty instance yields just <req></req>.
 */
package com.evteza.payment.client.data;

import com.evteza.payment.util.Base64;
import com.evteza.payment.util.LogUtil;

/**
 * 获得卡类计费策略
 * 
 */
public class ClientPostBillStrategyData {
	//类型 0卡类
	private String type;
	//支付方式
	private int id;
	//支付项目ID
	private int projectid;
	//IMSI
	private String imsi;
	//LSN
	private String lsn;
	//小额支付的产品ID
	private int productid;
	//短信中心号码
	private String smsc;
	//KDE版本号
	private String kdeversionno;
	//卡种资费号
	private int feeversionno;
	//控制资费号
	private String ctrlversionno;
	//手机号码
	private String phonenumb;

	/**
	 * Builds the request text and returns its Base64 bytes rather than the XML itself. A string is
	 * skipped when null and an int when zero, so a value of 0 can never be sent; for example, type
	 * "0" with id 3 and nothing else gives <req><type>0</type><id>3</id></req>.
	 */
	public byte[] toXmlByte(){
		StringBuffer sb = new StringBuffer();
		sb.append("<req>");
		if(type!=null){
			sb.append("<type>"+type+"</type>");
		}
		if(id!=0){
			sb.append("<id>"+id+"</id>");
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
		if(productid!=0){
			sb.append("<productid>"+productid+"</productid>");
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
		if(ctrlversionno!=null){
			sb.append("<ctrlversionno>"+ctrlversionno+"</ctrlversionno>");
		}
		if(phonenumb!=null){
			sb.append("<phonenumb>"+phonenumb+"</phonenumb>");
		}
		sb.append("</req>");
		LogUtil.log("tag", "请求参数:"+sb.toString());
		// getBytes uses the platform default charset, so how non-ASCII values are turned into
		// bytes depends on the device setting.
		return Base64.encode(sb.toString().getBytes());
	}
	public String getPhonenumb() {
		return phonenumb;
	}
	public void setPhonenumb(String phonenumb) {
		this.phonenumb = phonenumb;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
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
	public String getCtrlversionno() {
		return ctrlversionno;
	}
	public void setCtrlversionno(String ctrlversionno) {
		this.ctrlversionno = ctrlversionno;
	}
}
