/*
 * Serializable snapshot of cached data: the notice list, a second untyped list and the last care
 * response, so they can be saved with the app's state and restored. All three are held by
 * reference.
 */
package com.evteza.data.store;

import java.io.Serializable;
import java.util.List;

import com.evteza.protocol.response.care.KKCareResponse;

/**
 * 缓存数据, 用于保存和恢复状态
 */
public class UtilBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 公告列表 */
	private List historyList;

	private List itemList;

	private KKCareResponse kkCareRsp;

	public List getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List historyList) {
		this.historyList = historyList;
	}

	public List getItemList() {
		return itemList;
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public KKCareResponse getKkCareRsp() {
		return kkCareRsp;
	}

	public void setKkCareRsp(KKCareResponse kkCareRsp) {
		this.kkCareRsp = kkCareRsp;
	}
}
