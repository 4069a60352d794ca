/*
 * A simple fans-list callback: it appends a page to watcherItems, builds a new adapter and shows
 * the list. Unlike FansListCallback it tracks no page and prompts nothing. On failure it only
 * posts message 4 to the list's handler, which cancels the progress dialog, and only when a
 * network is available.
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
 * 请求加载结果回调
 */
final class FriendListCallback implements ResponseCallback {

	private FriendListView listView;
	
	// 构造
	FriendListCallback(FriendListView listView) {
		super();
		this.listView = listView;
	}

	/**
	 * Failures only post what 4, which closes the progress dialog; with no network nothing happens.
	 */
	@Override
	public final void onError(int responseCode) {
		if (NetworkUtil.isNetworkAvailable(listView)) {
			// 取消进度条
			Message message = new Message();
			// In FriendListHandler, code 4 is the one that cancels progressDialog.
			message.what = 4;
			listView.handler.sendMessage(message);
		}
	}

	@Override
	public final void onResponse(BaseResponse response) {
		// 取消进度条
		listView.dismissLoading();
		PageResponse pagination = (PageResponse) response;
		// 成功
		if (pagination.getStatus() == 0) {
			// 检索用户集合
			listView.fansPageItems = (ArrayList<RankUser>) pagination.getList();
			// A null list is handled like a failure: the progress dialog is closed and nothing is
			// added.
			if (listView.fansPageItems == null) {
				if (NetworkUtil.isNetworkAvailable(listView)) {
					// 取消进度条
					Message message = new Message();
					message.what = 4;
					listView.handler.sendMessage(message);
				}
				return;
			}
			// 选中
			listView.watcherItems.addAll(listView.fansPageItems);
			// 适配器
			listView.fansAdapter = new FriendListAdapter(listView, listView.watcherItems);

			// 列表重置
			FriendListView.showFansList(listView);
		} else {
			// A non-zero status also only closes the dialog, and only when a network is available.
			if (NetworkUtil.isNetworkAvailable(listView)) {
				// 取消进度条
				Message message = new Message();
				message.what = 4;
				listView.handler.sendMessage(message);
			}
		}
	}

}
