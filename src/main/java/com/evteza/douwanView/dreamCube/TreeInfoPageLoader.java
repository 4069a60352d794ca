/*
 * Load-more action for DreamTreeInfoView. When canLoadMore is set and a network is available, it
 * clears the flag and requests the page after dataModel's current one; for example, page 2 asks
 * for "3".
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

final class TreeInfoPageLoader implements ActionCallback{

	private DreamTreeInfoView treeInfoView;
	
	TreeInfoPageLoader(DreamTreeInfoView treeInfoView){
		this.treeInfoView = treeInfoView;
	}

	@Override
	public void onAction() {
		if (treeInfoView.canLoadMore && NetworkUtil.isNetworkAvailable(this.treeInfoView)) {
//			同步控制，避免重复下载
			treeInfoView.canLoadMore = false;
//	    	下载下一页数据
			treeInfoView.loadPage(String.valueOf(treeInfoView.dataModel.getPage() + 1));
		}
	}	
}
