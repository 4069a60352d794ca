/*
 * Handles the reply to one near-list page request, and every path first asks the list to close its
 * loading dialog. A status 0 PageResponse stores the page and total in the list's cache and shows
 * the rows; status 7 broadcasts an invalid session, status 20 offers payment, and anything else,
 * like a missing reply, goes through showFailure.
 */
package com.evteza.douwanView.near;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.friend.PageResponse;
import com.evteza.util.MyApplication;

/**
 * 附近的人列表请求结果回调
 */
final class NearListCallback implements ResponseCallback {
	private NearFrientListView listView;
	/** 请求的页, 1 为第一页 */
	private int page;

	NearListCallback(NearFrientListView listView, int page) {
		this.listView = listView;
		this.page = page;
	}

	/**
	 * No reply: page 1 offers a retry, later pages a toast and a new footer.
	 */
	@Override
	public final void onError(int responseCode) {
		listView.dismissLoading();
		showFailure(listView.resources.getString(R.string.not_response));
	}

	@Override
	public final void onResponse(BaseResponse response) {
		listView.dismissLoading();
		// Any reply that is not a ServerResponse throws ClassCastException here.
		int code = ((ServerResponse) response).getStatus();
		if (code == 0 && response instanceof PageResponse) {
			PageResponse pagination = (PageResponse) response;
			// The cache is updated before showPage, because its footer rebuild reads page and
			// total to decide whether more pages exist.
			listView.nearFriendCache.setPage(page);
			listView.nearFriendCache.setTotal(pagination.getTotal());
			listView.showPage(page, pagination.getList());
		} else if (code == 7) {
			// Only the in-flight flag is reset; the footer and rows are left as they were.
			listView.canLoadMore = true;
			// 发送会话信息无效广播
			MyApplication.getInstance().sendBroadcast(new Intent("com.evteza.broadcast.session"));
		} else if (code == 20) {
			// 斗玩币不足, 去充值
			listView.canLoadMore = true;
			MsgDialogHelper.showConfirmDialog(listView,
					((ServerResponse) response).getMessage(), R.string.near_to_pay,
					R.string.bt_cancel, new PayLaunchListener(listView), null);
		} else {
			// Status 0 without a PageResponse gets the generic failure text; other codes show the
			// server's message.
			showFailure(code == 0 ? listView.resources.getString(R.string.get_data_failed)
					: ((ServerResponse) response).getMessage());
		}
	}

	/**
	 * The retry of page 1 is the footer's own load listener, which asks for the page after the
	 * last good one.
	 */
	private void showFailure(String text) {
		if (page == 1) {
			listView.canLoadMore = true;
			// The retry button runs the same PageLoadListener the footer uses.
			MsgDialogHelper.showConfirmDialog(listView, text, R.string.bt_resent,
					R.string.bt_cancel, new PageLoadListener(listView), null);
		} else {
			ToastHelper.show(listView, text, Toast.LENGTH_LONG);
			// A new footer lets the user ask for the failed page again.
			listView.resetFooter();
		}
	}
}
