/*
 * Handles the reply for one page of user search results in FriendSearchResultListView. Page 1
 * clears the lists, and each page's users are appended to resultItems. The empty view follows
 * whether resultItems is empty, and the result list is installed on page 1 or refreshed otherwise.
 * Failures re-enable canLoadMore and prompt with a resend dialog through SearchRetryListener on
 * page 1, or a toast on later pages. For failed replies the footer bound to SearchFooterCallback
 * is rebuilt even on page 1. Status 7 sends the session broadcast in place of the prompt.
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
final class FriendSearchResultCallback implements ResponseCallback {

	private FriendSearchResultListView listView;
	/**
	 * The 1-based page number; page 1 clears earlier results.
	 */
	private int page;
	
	// 构造
	FriendSearchResultCallback(FriendSearchResultListView listView, int page) {
		this.listView = listView;
		this.page = page;
	}

	@Override
	public final void onError(int responseCode) {
		// 取消进度条
		listView.dismissLoading();
		// 重试打开
		listView.canLoadMore = true;
		// A connection error on page 1 gives a resend dialog; later pages show a toast and rebuild
		// the footer.
		if (page == 1) {
			MsgDialogHelper.showConfirmDialog(
					listView, 
					listView.resources.getString(R.string.not_response), 
					R.string.bt_resent, 
					R.string.bt_cancel, 
					new SearchRetryListener(listView), 
					null);
		} else {
			ToastHelper.show(listView, R.string.not_response, Toast.LENGTH_LONG);
			if (listView.footer != null) {
				listView.resultListView.removeFooterView(listView.footer);
			}
			listView.footer = listView.loadMore.createFooter(listView, listView.resultListView, listView.resultData, new SearchFooterCallback(listView));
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
			if (response instanceof PageResponse) {
				PageResponse pagination = (PageResponse) response;
				// resultData records the page and total for the load-more footer.
				listView.resultData.setPage(page);
				listView.resultData.setTotal(pagination.getTotal());
				// 第一页
				if (page == 1) {
					listView.tempItems.clear();
					listView.resultItems.clear();
				}
				// a null page counts as an empty one
				listView.tempItems = pagination.getList() == null ? new ArrayList() : (ArrayList<RankUser>) pagination.getList();
				// 检索用户集合
				listView.resultItems.addAll(listView.tempItems);
				// 检索用户集合为空
				if (listView.resultItems.size() == 0) {
					// The check uses the accumulated list, so an empty later page keeps the empty
					// view hidden while earlier rows remain.
					listView.emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.emptyView.setVisibility(View.GONE);
				}
				// 更新适配器数据
				if (listView.resultAdapter == null) {
					listView.resultAdapter = new FriendListAdapter(listView, listView.resultItems);
				} else {
					listView.resultAdapter.updateData(listView.resultItems);
				}
				// Page 1 installs the list; later pages only refresh it.
				if (page == 1) {
					FriendSearchResultListView.showResultList(listView);
				} else {
					listView.refreshList();
				}
			} else {
				// 取消进度条
				listView.dismissLoading();
				// 重试打开
				listView.canLoadMore = true;
				if (page != 1 && listView.footer != null) {
					listView.resultListView.removeFooterView(listView.footer);
				}
				// 获取数据失败底部刷新列表
				listView.footer = listView.loadMore.createFooter(listView, listView.resultListView, listView.resultData, new SearchFooterCallback(listView));
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.resources.getString(R.string.get_data_failed), 
							R.string.bt_resent, 
							R.string.bt_cancel, 
							new SearchRetryListener(listView), 
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_data_failed), Toast.LENGTH_LONG);
				}
			}
		} else {
			// 取消进度条
			listView.dismissLoading();
			// 重试打开
			listView.canLoadMore = true;
			if (page != 1 && listView.footer != null) {
				listView.resultListView.removeFooterView(listView.footer);
			}
			// 获取数据失败底部刷新列表
			listView.footer = listView.loadMore.createFooter(listView, listView.resultListView, listView.resultData, new SearchFooterCallback(listView));
			// 错误信息
			listView.errorMessage = ((ErrorResponse) response).getMessage();
			// Status 7 skips the prompt and sends the session broadcast.
			if (code != 7) {
				if (page == 1) {
					// The page 1 dialog shows the raw server message; the later-page toast puts
					// the find-list failure text in front of it.
					MsgDialogHelper.showConfirmDialog(
							listView, 
							listView.errorMessage, 
							R.string.bt_resent, 
							R.string.bt_cancel, 
							new SearchRetryListener(listView), 
							null);
				} else {
					ToastHelper.show(listView, listView.resources.getString(R.string.get_find_list_failed) + listView.errorMessage, Toast.LENGTH_LONG);
				}
			} else {
				Intent sessionIntent = new Intent("com.evteza.broadcast.session");
				// 发送会话信息无效广播
				MyApplication.getInstance().sendBroadcast(sessionIntent);
			}
		}
	}

}
