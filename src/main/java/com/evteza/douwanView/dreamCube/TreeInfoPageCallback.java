package com.evteza.douwanView.dreamCube;

import android.content.Intent;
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

import java.util.ArrayList;

/**
 * 给我浇水的记录, 一页的回调
 */
final class TreeInfoPageCallback implements ResponseCallback {

	private DreamTreeInfoView treeInfoView;
	private int page;

	TreeInfoPageCallback(DreamTreeInfoView treeInfoView, int page) {
		this.treeInfoView = treeInfoView;
		this.page = page;
	}

	@Override
	public void onError(int result) {
		treeInfoView.hideLoading();
		treeInfoView.canLoadMore = true;
		if (page == 1) {
			// 第一页失败: 重试、取消
			MsgDialogHelper.showConfirmDialog(this.treeInfoView,
					treeInfoView.resources.getString(R.string.not_response),
					R.string.bt_resent, R.string.bt_cancel,
					new DreamTreeRefreshListener(this.treeInfoView), null);
		} else {
			ToastHelper.show(this.treeInfoView, R.string.not_response, Toast.LENGTH_LONG);
			resetFooter();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		treeInfoView.hideLoading();
		ServerResponse commonResponse = (ServerResponse) response;
		if (commonResponse.getStatus() == 0 && response instanceof DreamRankResponse) { // 成功
			DreamRankResponse returnValue = (DreamRankResponse) response;
			treeInfoView.dataModel.setPage(page);
			treeInfoView.dataModel.setPageCount(returnValue.getPageCount());
			treeInfoView.items = new ArrayList<DreamRankItem>(returnValue.getItems());
			if (page == 1) {
				DreamTreeInfoView.dreamItems.clear();
			}
			DreamTreeInfoView.dreamItems.addAll(treeInfoView.items);
			if (treeInfoView.listAdapter == null) {
				treeInfoView.listAdapter = new DreamTreeInfoAdapter(treeInfoView,
						DreamTreeInfoView.dreamItems);
			} else {
				treeInfoView.listAdapter.setItems(DreamTreeInfoView.dreamItems);
			}
			if (page == 1) {
				DreamTreeInfoView.resetList(this.treeInfoView);
			} else {
				treeInfoView.refreshAdapter();
			}
		} else if (commonResponse.getStatus() == 0) { // 返回数据不符
			treeInfoView.canLoadMore = true;
			if (page == 1) {
				MsgDialogHelper.showConfirmDialog(this.treeInfoView,
						treeInfoView.resources.getString(R.string.get_data_failed),
						R.string.bt_resent, R.string.bt_cancel,
						new DreamTreeRefreshListener(this.treeInfoView), null);
			} else {
				ToastHelper.show(this.treeInfoView, R.string.get_data_failed, Toast.LENGTH_LONG);
				resetFooter();
			}
		} else { // 请求发送成功,但是返回错误
			treeInfoView.canLoadMore = true;
			if (page != 1) {
				resetFooter();
			}
			ErrorResponse errorResponse = (ErrorResponse) response;
			if (errorResponse.getStatus() != 7) {
				if (page == 1) {
					MsgDialogHelper.showConfirmDialog(this.treeInfoView,
							errorResponse.getMessage(), R.string.bt_resent,
							R.string.bt_cancel, new DreamTreeRefreshListener(this.treeInfoView), null);
				} else {
					ToastHelper.showWithIcon(this.treeInfoView, R.drawable.warn_msg,
							errorResponse.getMessage(), Toast.LENGTH_LONG);
				}
			} else {
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}

	/** 加载更多失败后重新放上加载更多的列表尾 */
	private void resetFooter() {
		if (treeInfoView.footerView != null) {
			treeInfoView.dreamList.removeFooterView(treeInfoView.footerView);
		}
		treeInfoView.footerView = treeInfoView.pageLoader.createFooter(this.treeInfoView,
				treeInfoView.dreamList, treeInfoView.dataModel, new TreeInfoPageLoader(this.treeInfoView));
	}
}
