package com.evteza.douwanView.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.pay.PayHistoryResponse;
import com.evteza.util.MyApplication;

/**
 * Handles one page of pay history. requestedPage is the page number asked for. Page 1 shows the
 * empty hint and builds the list. Later pages append to it and refresh.
 */
final class PayHisListCallback implements ResponseCallback {

	private PayHisListActivity activity = null;
	
	private int requestedPage = 0;

	PayHisListCallback(PayHisListActivity activity, int page) {
		this.activity = activity;
		this.requestedPage = page;
	}

	@Override
	public void onResponse(BaseResponse response) {
		
		this.activity.dismissProgress();
		
		if (((ServerResponse) response).getStatus() == 0) {

			PayHistoryResponse historyResponse = (PayHistoryResponse) response;
			
			// The requested page becomes current, so the next load-more asks for requestedPage + 1,
			// e.g. page 3 after page 2.
			this.activity.pager.setPage(requestedPage);
			this.activity.pager.setTotal(historyResponse.getTotalCount());

			// Reset on every reply so the pager accepts the next load-more. PayHisListPager clears
			// it before each request.
			this.activity.canLoadMore = true;

			// An empty or null page adds nothing. Only page 1 reveals the "no records" text.
			if (historyResponse.getRecordList() == null || historyResponse.getRecordList().size() == 0) {

				if(this.requestedPage == 1) {
					
					// 没有相关记录提示
					this.activity.emptyText.setVisibility(View.VISIBLE);
				}
	
			} else {
				
				// Records pile up in a static list shared across activity instances.
				PayHisListActivity.historyList.addAll(historyResponse.getRecordList());
			}
		
			if (this.requestedPage == 1) {

				this.activity.bindList();
			} else {
					this.activity.refreshList();
				
			}

		} else {

			// Reset on error too, so a failed page does not block further requests.
			this.activity.canLoadMore = true;

			ErrorResponse errorResponse = (ErrorResponse) response;

			// For a later page the footer is rebuilt, so the user can ask for the same page again.
			// The pager's current page is unchanged.
			if (this.requestedPage != 1) {

				// 删除之前进行的操作
				if (this.activity.footerView != null) {
					this.activity.listView.removeFooterView(this.activity.footerView);
				}
				this.activity.footerView = this.activity.footerLoader.createFooter(
						this.activity, this.activity.listView, this.activity.pager,
						new PayHisListPager(this.activity));

			}

			// Code 7 broadcasts the session event instead of toasting.
			if (errorResponse.getStatus() != 7) {

				ToastHelper.show(this.activity, errorResponse.getMessage(), Toast.LENGTH_LONG);

			} else {

				Intent sessionBroadcast = new Intent(
					"com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(sessionBroadcast);
			}

		}

	}

	@Override
	public void onError(int code) {

		this.activity.dismissProgress();

		// Reset as on the error path, so the rebuilt footer's pager accepts the retry.
		this.activity.canLoadMore = true;

		// Same footer rebuild as the error path, so a timed-out later page can be retried.
		if (this.requestedPage != 1) {
			
			if (this.activity.footerView != null) {
				this.activity.listView.removeFooterView(this.activity.footerView);
			}
			
			this.activity.footerView = this.activity.footerLoader.createFooter(
					this.activity, this.activity.listView, this.activity.pager,
					new PayHisListPager(this.activity));

		} 

		ToastHelper.show(this.activity, R.string.not_response, Toast.LENGTH_LONG);

	}

}
