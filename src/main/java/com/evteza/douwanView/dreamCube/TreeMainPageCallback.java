/*
 * Handles the reply to one page request of the dream ranking in DreamTreeMainView. Page 1 replaces
 * dreamItems and resets the list; later pages append and refresh the adapter. Every failure sets
 * canLoadMore back to true. On page 1 a failure shows a retry dialog running
 * DreamTreeRefreshAction, whose cancel runs OpenDreamMainListener. On later pages it shows a toast
 * and builds a new footer with TreeRefreshListener. Error status 7 sends the session broadcast
 * instead.
 */
package com.evteza.douwanView.dreamCube;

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
import com.evteza.protocol.message.dream.DreamRankItem;
import com.evteza.protocol.message.dream.DreamRankResponse;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;

final class TreeMainPageCallback implements ResponseCallback {

	private DreamTreeMainView treeMainView;
	private int page;

	TreeMainPageCallback(DreamTreeMainView treeMainView, int page) {
		this.treeMainView = treeMainView;
		this.page = page;
	}
	@Override
	public void onError(int result) {
		treeMainView.hideLoading();
		// Reset so a load-more trigger can request again after this failure.
		treeMainView.canLoadMore = true;
		if (page == 1) {
			// 加“重试”、取消
			MsgDialogHelper.showConfirmDialog(this.treeMainView,
					treeMainView.resources.getString(R.string.not_response),
					R.string.bt_resent, R.string.bt_cancel,
					new DreamTreeRefreshAction(this.treeMainView),
					new OpenDreamMainListener(this.treeMainView));
		} else {
			ToastHelper.show(this.treeMainView,
					R.string.not_response, Toast.LENGTH_LONG);
			// The old footer is removed before a new one is built over dreamList and dataModel
			// with TreeRefreshListener.
			if (treeMainView.footerView != null) {
				treeMainView.dreamList.removeFooterView(treeMainView.footerView);
			}
			treeMainView.footerView = treeMainView.pageLoader.createFooter(this.treeMainView,
					treeMainView.dreamList, treeMainView.dataModel,
					new TreeRefreshListener(this.treeMainView));
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		treeMainView.hideLoading();
		ServerResponse commonResponse = (ServerResponse) response;
		if (commonResponse.getStatus() == 0) { // 成功
			if (response instanceof DreamRankResponse) {
				DreamRankResponse returnValue = (DreamRankResponse) response;
				// tabIndex is a static field that TreeMainLoadCallback also writes, so the last
				// reply of either kind wins.
				DreamTreeMainView.tabIndex = StringUtils.toInt(returnValue.getTabIndex()); // 排行榜tab索引
				// dataModel moves forward only on success, so a failed request for page 3 leaves
				// it at page 2.
				treeMainView.dataModel.setPage(page);
				treeMainView.dataModel.setPageCount(returnValue.getPageCount());
				treeMainView.items = new ArrayList<DreamRankItem>(
						returnValue.getItems());
				// An empty page shows dream_rank_empty but hides no other views. The append below
				// then adds nothing.
				if (treeMainView.items == null
						|| treeMainView.items.size() == 0) {
					treeMainView.emptyText.setVisibility(View.VISIBLE);
					treeMainView.emptyText.setText(treeMainView.resources
							.getString(R.string.dream_rank_empty));
				}
				// Page 1 clears earlier rows. For example, page 1 with 10 items followed by page 2
				// with 10 leaves 20 rows in dreamItems.
				if (page == 1) {
					treeMainView.dreamItems.clear();
				}
				treeMainView.dreamItems.addAll(treeMainView.items);
				// 创建自定义排行榜列表适配器
				if (treeMainView.listAdapter == null) {
					treeMainView.listAdapter = new DreamListAdapter(treeMainView,
							treeMainView.dreamItems);
				} else {
					treeMainView.listAdapter.setItems(treeMainView.dreamItems);
				}
				// Only page 1 goes through DreamTreeMainView.resetList; later pages call
				// refreshAdapter.
				if (page == 1) {
					DreamTreeMainView.resetList(this.treeMainView);
				} else {
					treeMainView.refreshAdapter();
				}
			} else {
				treeMainView.canLoadMore = true;
				treeMainView.hideLoading();
				// A status-0 reply that is not a DreamRankResponse is handled like onError, with
				// get_data_failed as the message.
				if (page != 1) {
					if (treeMainView.footerView != null) {
						treeMainView.dreamList
								.removeFooterView(treeMainView.footerView);
					}
					treeMainView.footerView = treeMainView.pageLoader.createFooter(this.treeMainView,
							treeMainView.dreamList, treeMainView.dataModel,
							new TreeRefreshListener(this.treeMainView));
				}
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(this.treeMainView,
							treeMainView.resources
									.getString(R.string.get_data_failed),
							R.string.bt_resent, R.string.bt_cancel,
							new DreamTreeRefreshAction(this.treeMainView),
							new OpenDreamMainListener(this.treeMainView));
				} else {
					ToastHelper.show(this.treeMainView,
							R.string.get_data_failed, Toast.LENGTH_LONG);
				}
			}
		} else { // 请求发送成功,但是返回错误
			treeMainView.hideLoading();
			treeMainView.canLoadMore = true;
			if (page != 1) {
				if (treeMainView.footerView != null) {
					treeMainView.dreamList.removeFooterView(treeMainView.footerView);
				}
				treeMainView.footerView = treeMainView.pageLoader.createFooter(this.treeMainView,
						treeMainView.dreamList, treeMainView.dataModel, new TreeRefreshListener(
								this.treeMainView));
			}
			// Any status except 7 shows the server's message: in a dialog on page 1, and in a
			// warning toast on later pages.
			ErrorResponse errorResponse = (ErrorResponse) response;
			if (errorResponse.getStatus() != 7) {
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(this.treeMainView,
							errorResponse.getMessage(), R.string.bt_resent,
							R.string.bt_cancel, new DreamTreeRefreshAction(this.treeMainView),
							new OpenDreamMainListener(this.treeMainView));
				} else {
					ToastHelper.showWithIcon(this.treeMainView,
							R.drawable.warn_msg,
							errorResponse.getMessage(),
							Toast.LENGTH_LONG);
				}
			} else {
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
