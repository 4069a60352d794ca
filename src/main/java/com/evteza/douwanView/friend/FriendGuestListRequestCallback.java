/*
 * Handles the reply for one page of the guest list shown by FriendGuestListView. A successful page
 * sets page and total on guestLoader, appends the users to items, and then either installs the
 * list (page 1) or refreshes it. Failures follow the page rule: page 1 opens a resend dialog
 * backed by FriendGuestRetryListener, while later pages show a toast and rebuild the load-more
 * footer bound to FriendGuestListLoadListener. Status 7 replaces the prompt with the session
 * broadcast.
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
 * 请求加载结果回调
 */
final class FriendGuestListRequestCallback implements ResponseCallback {

	private FriendGuestListView listView;
	/**
	 * The 1-based page that was requested; it is compared with 1 to choose between a dialog and a
	 * toast.
	 */
	private int page;
	
	// 构造
	FriendGuestListRequestCallback(FriendGuestListView listView, int page) {
		this.listView = listView;
		this.page = page;
	}

	@Override
	public final void onError(int responseCode) {
		// 取消进度条
		listView.cancelProgress();
		// 重试打开
		listView.canLoadMore = true;
		// Page 1 failures get a resend dialog; other pages keep their existing rows and get a
		// toast plus a fresh footer.
		if (page == 1) {
			MsgDialogHelper.showConfirmDialog(
					listView, 
					listView.resources.getString(R.string.not_response), 
					R.string.bt_resent, 
					R.string.bt_cancel, 
					new FriendGuestRetryListener(listView), 
					null);
		} else {
			ToastHelper.show(listView, R.string.not_response, Toast.LENGTH_LONG);
			// The previous footer is removed before another is created, so only one is attached.
			if (listView.footerView != null) {
				listView.listView.removeFooterView(listView.footerView);
			}
			// 获取数据失败底部刷新列表
			listView.footerView = listView.footerHelper.createFooter(listView, listView.listView, listView.guestLoader,
					new FriendGuestListLoadListener(listView));
		}
	}

	@Override
	public final void onResponse(BaseResponse response) {
		// 取消进度条
		listView.cancelProgress();
		// 服务器应答代码
		int code = ((ServerResponse) response).getStatus();
		// 成功
		if (code == 0) {
			if (response instanceof PageResponse) {
				PageResponse pagination = (PageResponse) response;
				// 加载器
				listView.guestLoader.setPage(page);
				// guestLoader carries the page and total; FriendGuestListLoadListener reads
				// getPage() + 1 as the next page to request, e.g. 3 after this reply sets page 2.
				listView.guestLoader.setTotal(pagination.getTotal());
				// 检索用户集合
				listView.guests = (ArrayList<RankUser>) pagination.getList();
				// Rows are only appended here, never cleared, so page 1 adds onto whatever items
				// already holds.
				if (listView.guests != null && listView.guests.size() != 0) {
					listView.items.addAll(listView.guests);
					// 配置集合为空
					if (listView.items.size() == 0) {
						listView.emptyView.setVisibility(View.VISIBLE);
					}
					// 适配器为空
					if (listView.adapter == null) {
						listView.adapter = new FriendListAdapter(listView, listView.items);
					} else {
						listView.adapter.updateData(listView.items);
					}
					// Page 1 installs the list with showGuestList; later pages only refresh it.
					if (page == 1) {
						listView.showGuestList();
					} else {
						listView.refreshList();
					}
				} else {
					// An empty or null page leaves the list untouched and only re-enables loading.
					listView.canLoadMore = true;
				}
			} else {
				// 取消进度条
				listView.cancelProgress();
				// 重试打开
				listView.canLoadMore = true;
				if (page != 1) {
					if (listView.footerView != null) {
						listView.listView.removeFooterView(listView.footerView);
					}
					// 获取数据失败底部刷新列表
					listView.footerView = listView.footerHelper.createFooter(listView, listView.listView,
							listView.guestLoader, new FriendGuestListLoadListener(listView));
				}
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.resources.getString(R.string.get_data_failed), 
							R.string.bt_resent, 
							R.string.bt_cancel, 
							new FriendGuestRetryListener(listView), 
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_data_failed), Toast.LENGTH_LONG);
				}
			}
		} else {
			// 取消进度条
			listView.cancelProgress();
			// 重试打开
			listView.canLoadMore = true;
			// 错误信息
			listView.errorMessage = ((ErrorResponse) response).getMessage();
			if (page != 1) {
				if (listView.footerView != null) {
					listView.listView.removeFooterView(listView.footerView);
				}
				// 获取数据失败底部刷新列表
				listView.footerView = listView.footerHelper.createFooter(listView, listView.listView,
						listView.guestLoader, new FriendGuestListLoadListener(listView));
			}
			// Status 7 skips the prompt and sends the session broadcast instead.
			if (code != 7) {
				if (page == 1) {
					// Here the dialog text is the find-list failure prefix followed by the server
					// message.
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.resources.getString(R.string.get_find_list_failed) + listView.errorMessage, 
							R.string.bt_resent, 
							R.string.bt_cancel, 
							new FriendGuestRetryListener(listView), 
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_find_list_failed)
							+ listView.errorMessage, Toast.LENGTH_LONG);
				}
			} else {
				Intent sessionIntent = new Intent("com.evteza.broadcast.session");
				// 发送会话信息无效广播
				MyApplication.getInstance().sendBroadcast(sessionIntent);
			}
		}
	}

}
