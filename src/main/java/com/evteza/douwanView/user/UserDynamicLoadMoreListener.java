/*
 * Requests the next page when the list footer asks for more. canLoad gates the request so that
 * only one page is in flight, and the reply callback reopens it.
 */
package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * <p>列表底部加载更多监听器</p>
 */
final class UserDynamicLoadMoreListener implements ActionCallback {

	private UserDynamicListActivity activity;

	UserDynamicLoadMoreListener(UserDynamicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		if(activity.canLoad && NetworkUtil.checkNetworkAndPrompt(activity)) {
			activity.canLoad = false;
			activity.loadPage(String.valueOf(activity.pageData.getPage()+1));
		}
	}
	
}
