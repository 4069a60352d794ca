/*
 * Plain holder for one fee entry: an id, an integer amount, a sort number, and a window flag with
 * its text. Each field is read and written only through its getter and setter.
 */
package com.evteza.payment.client.data;

public class ClientFeeInfo {
	private int feeId;
	private int feeamount;
	private int iswindow;
	
	private int sortno;
	
	public int getSortno() {
		return sortno;
	}
	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
	/**
	 * Text paired with iswindow; this class does not enforce any link between the two.
	 */
	private String windowcontent;
	public int getFeeId() {
		return feeId;
	}
	public void setFeeId(int feeId) {
		this.feeId = feeId;
	}
	public int getFeeamount() {
		return feeamount;
	}
	public void setFeeamount(int feeamount) {
		this.feeamount = feeamount;
	}
	public int getIswindow() {
		return iswindow;
	}
	public void setIswindow(int iswindow) {
		this.iswindow = iswindow;
	}
	public String getWindowcontent() {
		return windowcontent;
	}
	public void setWindowcontent(String windowcontent) {
		this.windowcontent = windowcontent;
	}
}
