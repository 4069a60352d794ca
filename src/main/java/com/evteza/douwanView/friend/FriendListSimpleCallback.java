/*
 * A minimal friend-list callback: it appends a page to friendItems, builds a new friendAdapter and
 * shows the friend list. It does nothing on network errors or a non-zero status.
 */
package com.evteza.douwanView.friend;

import android.os.Message;

import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.message.friend.PageResponse;
import com.evteza.protocol.message.friend.RankUser;

import java.util.ArrayList;

/*
 * 请求加载列表结果回调
 */
final class FriendListSimpleCallback implements ResponseCallback {

	private FriendListView listView;
	
	// 构造
	FriendListSimpleCallback(FriendListView listView) {
		this.listView = listView;
	}

	/**
	 * Errors are ignored entirely, so the loading indicator is not dismissed on this path.
	 */
	@Override
	public final void onError(int responseCode) {
	}

	@Override
	public final void onResponse(BaseResponse response) {
		// 取消进度条
		listView.dismissLoading();
		PageResponse pagination = (PageResponse) response;
		// 成功
		if (pagination.getStatus() == 0) {
			// 检索用户集合
			listView.friendPageItems = (ArrayList<RankUser>) pagination.getList();
			// A null list only cancels the progress dialog through handler message 4, when a
			// network is available, and then stops.
			if (listView.friendPageItems == null) {
				if (NetworkUtil.isNetworkAvailable(listView)) {
					// 取消进度条
					Message message = new Message();
					message.what = 4;
					listView.handler.sendMessage(message);
				}
				return;
			}
			// 选中
			listView.friendItems.addAll(listView.friendPageItems);
			// 适配器
			listView.friendAdapter = new FriendListAdapter(listView, listView.friendItems);

			// 列表重置
			FriendListView.showFriendList(listView);
		}
	}

}
