/*
 * Handles the reply for one page of the friend list in FriendListView, mirroring FansListCallback
 * but on the friend fields. A successful page updates friendData, replaces or extends friendItems,
 * and feeds friendAdapter. It then either installs the list on the first load or refreshes it.
 * Errors dismiss loading, re-enable friendCanLoadMore and then prompt: page 1 gets a resend dialog
 * through FriendRetryListener, later pages get a toast plus a rebuilt footer bound to
 * FriendsFooterCallback. Status 7 sends the session broadcast instead of a prompt.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.friend.PageResponse;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.util.MyApplication;

import java.util.ArrayList;

/*
 * 请求加载列表结果回调
 */
final class FriendListRequestCallback implements ResponseCallback {

	private FriendListView listView;
	/**
	 * The 1-based page this reply belongs to; page 1 replaces the list and higher pages append to
	 * it.
	 */
	private int page;
	
	// 构造
	FriendListRequestCallback(FriendListView friendListView, int page) {
		this.listView = friendListView;
		this.page = page;
	}

	@Override
	public final void onError(int responseCode) {
		// 取消进度条
		listView.dismissLoading();
		// 重试打开
		listView.friendCanLoadMore = true;
		// Page 1 has nothing to fall back on, so a resend dialog is offered.
		if (page == 1) {
			MsgDialogHelper.showConfirmDialog(
					listView, 
					listView.resources.getString(R.string.not_response), 
					R.string.bt_resent, 
					R.string.bt_cancel,
					new FriendRetryListener(listView), 
					null);
		} else {
			ToastHelper.show(listView, R.string.not_response, Toast.LENGTH_LONG);
			// The current footer is dropped first, so rebuilding it never leaves two footers.
			if (listView.friendFooter != null) {
				listView.listView.removeFooterView(listView.friendFooter);
			}
			// 获取数据失败底部刷新列表
			listView.friendFooter = listView.friendLoadMore.createFooter(listView, listView.listView,
					listView.friendData, new FriendsFooterCallback(listView));
		}
	}

	@Override
	public final void onResponse(BaseResponse response) {
		// 取消进度条
		listView.dismissLoading();
		// 服务器应答代码
		int code = ((ServerResponse) response).getStatus();
		// 成功
		if (code == 0) {
			// A status 0 with any other response type falls to the else branch and is treated as a
			// failed fetch.
			if (response instanceof PageResponse) {
				PageResponse pagination = (PageResponse) response;
				// friendData stores the page and total so the footer can build on them for the
				// next request.
				listView.friendData.setPage(page);
				listView.friendData.setTotal(pagination.getTotal());
				// 检索用户集合
				listView.friendPageItems = (ArrayList<RankUser>) pagination.getList();
				// An empty or null page sets friendsEmpty and re-enables loading.
				if (listView.friendPageItems != null && listView.friendPageItems.size() != 0) {
					listView.friendsEmpty = false;
					listView.emptyView.setVisibility(View.GONE);
				} else {
					listView.emptyView.setText(R.string.friend_is_empty);
					// shown only while the follow tab is visible, as for the fans
					if (listView.showingFriends) {
						listView.emptyView.setVisibility(View.VISIBLE);
					}
					listView.friendsEmpty = true;
					listView.friendCanLoadMore = true;
				}
				// 如果已经加载或第一页
				if (listView.friendsFirstLoad || page == 1) {
					// Page 1 or the first load starts from an empty list, so reloading page 1 does
					// not duplicate rows.
					listView.friendItems.clear();
				}
				// A null page adds nothing but still goes on to the adapter update and refresh.
				if (listView.friendPageItems != null) {
					listView.friendItems.addAll(listView.friendPageItems);
				}
				// 更新适配器数据
				if (listView.friendAdapter == null) {
					// The adapter is created once; later replies pass the same list to updateData.
					listView.friendAdapter = new FriendListAdapter(listView, listView.friendItems);
				} else {
					listView.friendAdapter.updateData(listView.friendItems);
				}
				// The first load installs the list and clears friendsFirstLoad, so later pages append;
				// otherwise the list only refreshes.
				if (listView.friendsFirstLoad) {
					// 加载好友列表
					FriendListView.showFriendList(listView);
					// 加载关注列表
					FriendListView.clearFriendsFirstLoad(listView);
				} else {
					listView.refreshFriendList();
				}
			} else {
				// 重试打开
				listView.friendCanLoadMore = true;
				if (page != 1) {
					if (listView.friendFooter != null) {
						listView.listView.removeFooterView(listView.friendFooter);
					}
					// 获取数据失败底部刷新列表
					listView.friendFooter = listView.friendLoadMore.createFooter(listView, listView.listView,
							listView.friendData, new FriendsFooterCallback(listView));
				}
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.resources.getString(R.string.get_data_failed), 
							R.string.bt_resent, 
							R.string.bt_cancel,
							new FriendRetryListener(listView),
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_data_failed), Toast.LENGTH_LONG);
				}
			}
		} else {
			// 取消进度条
			listView.dismissLoading();
			// 重试打开
			listView.friendCanLoadMore = true;
			// 错误信息
			listView.pendingText = ((ErrorResponse) response).getMessage();
			// The footer is only rebuilt past page 1; page 1 relies on the dialog instead.
			if (page != 1) {
				if (listView.friendFooter != null) {
					listView.listView.removeFooterView(listView.friendFooter);
				}
				// 获取数据失败底部刷新列表
				listView.friendFooter = listView.friendLoadMore.createFooter(listView, listView.listView,
						listView.friendData, new FriendsFooterCallback(listView));
			}
			// 重试
			if (code != 7) {
				// The page 1 dialog shows the server message alone; later pages put the
				// friend-list failure text in front of it.
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.pendingText, 
							R.string.bt_resent, 
							R.string.bt_cancel,
							new FriendRetryListener(listView),
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_friend_list_failed)
							+ listView.pendingText, Toast.LENGTH_LONG);
				}
			} else {
				// Status 7 skips the prompt and broadcasts the session action.
				Intent sessionIntent = new Intent("com.evteza.broadcast.session");
				// 发送会话信息无效广播
				MyApplication.getInstance().sendBroadcast(sessionIntent);
			}
		}
	}

}
