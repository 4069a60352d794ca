/*
 * Handles the reply to a request for one page of the fans list and updates the shared
 * FriendListView state: it merges the page into watcherItems, feeds the fans adapter and toggles
 * the empty view. The page number given at construction picks how failures are shown. Page 1 gets
 * a confirm dialog whose resend button runs FansRetryListener; later pages get a toast and a
 * rebuilt load-more footer bound to FansFooterCallback. Every path dismisses the loading indicator
 * and sets fansCanLoadMore back to true, so the next scroll or retry can send a new request.
 * Status 7 sends the session broadcast instead of any prompt.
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
 * 请求加载关注列表结果回调
 */
final class FansListCallback implements ResponseCallback {

	private FriendListView listView;
	/**
	 * The 1-based page this callback answers; page 1 means a fresh load that replaces the list.
	 */
	private int page;
	
	// 构造
	FansListCallback(FriendListView friendListView, int page) {
		this.listView = friendListView;
		this.page = page;
	}

	@Override
	public final void onError(int responseCode) {
		// 取消进度条
		listView.dismissLoading();
		// 重试打开
		listView.fansCanLoadMore = true;
		// The first page has no rows to fall back on, so the user is offered a resend dialog;
		// later pages keep what is already shown.
		if (page == 1) {
			MsgDialogHelper.showConfirmDialog(
					listView, 
					listView.resources.getString(R.string.not_response), 
					R.string.bt_resent, 
					R.string.bt_cancel, 
					new FansRetryListener(listView), 
					null);
		} else {
			ToastHelper.show(listView, R.string.not_response, Toast.LENGTH_LONG);
			// The old footer is removed before a new one is made, so the list never holds two
			// footers.
			if (listView.fansFooter != null) {
				listView.fansListView.removeFooterView(listView.fansFooter);
			}
			listView.fansFooter = listView.fansLoadMore.createFooter(listView, listView.fansListView,
					listView.fansData, new FansFooterCallback(listView));
		}
	}

	/**
	 * fansCanLoadMore is set before anything else, so every outcome re-enables loading.
	 */
	@Override
	public final void onResponse(BaseResponse response) {
		// 重试打开
		listView.fansCanLoadMore = true;
		// 取消进度条
		listView.dismissLoading();
		// 服务器应答代码
		int code = ((ServerResponse) response).getStatus();
		// 成功
		if (code == 0) {
			// A status 0 whose body is not a PageResponse falls to the else branch and is handled
			// like a failed fetch.
			if (response instanceof PageResponse) {
				PageResponse pagination = (PageResponse) response;
				// fansData keeps the page and total, so the load-more footer can work from them
				// when it asks for the next page.
				listView.fansData.setPage(page);
				listView.fansData.setTotal(pagination.getTotal());
				listView.fansPageItems = (ArrayList<RankUser>) pagination.getList();
				// A null list counts as empty, the same as a list with zero items.
				if (listView.fansPageItems != null && listView.fansPageItems.size() != 0) {
					listView.emptyFansView.setVisibility(View.GONE);
					listView.fansEmpty = false;
				} else {
					listView.emptyFansView.setText(R.string.fans_is_empty);
					// The empty message only appears while the fans side is visible;
					// showingFriends being true means the friend side is on screen.
					if (!listView.showingFriends) {
						listView.emptyFansView.setVisibility(View.VISIBLE);
					}
					listView.fansEmpty = true;
				}
				// 展示好友集合
				if (listView.fansFirstLoad || page == 1) {
					// A first load or page 1 starts from an empty list, so reloading page 1 does
					// not append duplicate rows; other pages append after the existing ones.
					listView.watcherItems.clear();
				}
				if (listView.fansPageItems != null) {
					listView.watcherItems.addAll(listView.fansPageItems);
				}
				// 更新适配器数据
				if (listView.fansAdapter == null) {
					// The adapter is created once and reused afterwards through updateData.
					listView.fansAdapter = new FriendListAdapter(listView, listView.watcherItems);
				} else {
					listView.fansAdapter.updateData(listView.watcherItems);
				}

				// The first successful load installs the list with showFansList and clears
				// fansFirstLoad, so later pages only refresh it.
				if (listView.fansFirstLoad) {
					FriendListView.showFansList(listView);
					FriendListView.clearFansFirstLoad(listView);
				} else {
					listView.refreshFansList();
				}
			} else {
				// 取消进度条
				listView.dismissLoading();
				// 重试打开
				listView.fansCanLoadMore = true;
				if (page != 1) {
					if (listView.fansFooter != null) {
						listView.fansListView.removeFooterView(listView.fansFooter);
					}
					// 获取数据失败底部刷新列表
					listView.fansFooter = listView.fansLoadMore.createFooter(listView, listView.fansListView,
							listView.fansData, new FansFooterCallback(listView));
				}
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.resources.getString(R.string.get_data_failed), 
							R.string.bt_resent, 
							R.string.bt_cancel, 
							new FansRetryListener(listView), 
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_data_failed), Toast.LENGTH_LONG);
				}
			}
		} else {
			// 取消进度条
			listView.dismissLoading();
			// 重试打开
			listView.fansCanLoadMore = true;
			// 错误信息
			listView.pendingText = ((ErrorResponse) response).getMessage();
			if (page != 1) {
				if (listView.fansFooter != null) {
					listView.fansListView.removeFooterView(listView.fansFooter);
				}
				// 获取数据失败底部刷新列表
				listView.fansFooter = listView.fansLoadMore.createFooter(listView, listView.fansListView,
						listView.fansData, new FansFooterCallback(listView));
			}
			// Status 7 skips the user prompt and only sends the session broadcast.
			if (code != 7) {
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.pendingText, 
							R.string.bt_resent, 
							R.string.bt_cancel, 
							new FansRetryListener(listView), 
							null);
				} else {
					// The toast puts the fans-list failure text in front of the server message.
					ToastHelper.show(listView, listView.resources.getString(R.string.get_fans_list_failed)
							+ listView.pendingText, Toast.LENGTH_LONG);
				}
			} else {
				Intent sessionIntent = new Intent("com.evteza.broadcast.session");
				// 发送会话信息无效广播
				MyApplication.getInstance().sendBroadcast(sessionIntent);
			}
		}
	}

}
