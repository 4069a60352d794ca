/*
 * Holds a small-amount payment request and turns it into bytes the same way as the other request
 * types. toXmlByte appends each set field under <req> in a fixed order, logs the text and returns
 * it Base64 encoded. Unlike the card request, it carries an amount and no card data, and it masks
 * nothing in the log.
 */
package com.evteza.payment.client.data;

import com.evteza.payment.util.Base64;
import com.evteza.payment.util.LogUtil;

/**
 * 小额支付条
 * 
 */
public class ClientPostSp {
	//type 0卡类 1小额 需要传
	private String type;

	//资费ID 取自 ClientReponseData
	private int feeid;
	//金额 单位分
	private int feeamount;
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
	
	private String uid;
	
	/**
	 * Null strings and zero ints are dropped, so a feeamount of 0 sends no amount element at all;
	 * for example, type "1", feeid 5 and feeamount 600 give
	 * <req><type>1</type><feeid>5</feeid><feeamount>600</feeamount></req>.
	 */
	public byte[] toXmlByte(){
		StringBuffer sb = new StringBuffer();
		sb.append("<req>");
		if(type!=null){
			sb.append("<type>"+type+"</type>");
		}
		if(feeid!=0){
			sb.append("<feeid>"+feeid+"</feeid>");
		}
		if(feeamount!=0){
			sb.append("<feeamount>"+feeamount+"</feeamount>");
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
		if(uid!=null){
			sb.append("<uid>"+uid+"</uid>");
		}
		sb.append("</req>");
		LogUtil.log("tag", "请求参数:"+sb.toString());
		return Base64.encode(sb.toString().getBytes());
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
	/**
	 * These accessors are named getFeemount and setFeemount, so bean-style tools see a property
	 * called feemount rather than feeamount.
	 */
	public int getFeemount() {
		return feeamount;
	}
	public void setFeemount(int feeamount) {
		this.feeamount = feeamount;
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
}
