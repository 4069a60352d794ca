package com.evteza.douwanView.friend;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * 加载更多回调事件
 */
final class FriendGuestListLoadListener implements ActionCallback {
	
	private FriendGuestListView view;
	
	FriendGuestListLoadListener(FriendGuestListView v) {
		this.view = v;
	}

	/**
	 * Clearing canLoadMore before the request makes repeat taps return early.
	 */
	@Override
	public final void onAction() {
		// 已经加载完成
		if (!view.canLoadMore) {
			return;
		}
		// 检测网络可用性
		if (!NetworkUtil.checkNetworkAndPrompt(view)) {
			return;
		}
		view.canLoadMore = false;
		view.loadPage(String.valueOf(view.guestLoader.getPage() + 1));
	}
	
}
