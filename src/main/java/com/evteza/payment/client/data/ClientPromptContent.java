/*
 * Pairs a window flag with its text, the same two values ClientFeeInfo carries. Both are set
 * through the constructor and can be changed afterwards by setters.
 */
package com.evteza.payment.client.data;

public class ClientPromptContent {
	private int iswindow;
	private String windowcontent;
	
	public ClientPromptContent(int iswindow, String windowcontent) {
		
		this.iswindow = iswindow;
		this.windowcontent = windowcontent;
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
