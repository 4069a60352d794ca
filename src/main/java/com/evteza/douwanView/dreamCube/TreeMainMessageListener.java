/*
 * Receives the dream text entered on DreamTreeMainView. With a network, the text is passed to
 * saveDream, and a false result puts it straight into signatureText. Without a network, only the
 * loading indicator is hidden.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.TextCallback;
import com.evteza.douwanView.util.NetworkUtil;

final class  TreeMainMessageListener implements TextCallback{

	private DreamTreeMainView treeMainView;
	
	TreeMainMessageListener(DreamTreeMainView treeMainView){
		this.treeMainView = treeMainView;
	}
	
	@Override
	public void onText(String message) {
		if (NetworkUtil.isNetworkAvailable(treeMainView)) {
//			网络可用,提交
			boolean result = treeMainView.saveDream(message);
			if (!result) {
				treeMainView.signatureText.setText(message);
			}
		} else {
//			网络不可用,关闭进度条
			treeMainView.hideLoading();
		}
	}
}
