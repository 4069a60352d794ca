/*
 * Handles the server reply to one page request for the user's dynamic list. On success it records
 * the page number and total page count, appends the raw notices to footerItems and their rendered
 * text to items, then shows the first page or refreshes the list. Every outcome sets canLoad back
 * to true, and UserDynamicLoadMoreListener clears it before each request. When a later page fails,
 * the load-more footer is built again so the user can retry. Status 7 sends a session broadcast
 * instead of a toast.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.game.data.notice.GameNotice;
import com.evteza.protocol.message.user.DynamicListResponse;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

/**
 * <p>用户动态列表请求回调</p>
 */
final class UserDynamicListCallback implements ResponseCallback {
	
	private UserDynamicListActivity activity;
	/**
	 * Chooses between showFirstPage and refreshList, and decides whether a failed reply rebuilds
	 * the footer, which happens only for pages other than 1.
	 */
	private int pageNo;
	
	/**
	 * pageNo is the page requested; 1 is the first page.
	 */
	UserDynamicListCallback(UserDynamicListActivity activity, int pageNo) {
		this.activity = activity;
		this.pageNo = pageNo;
	}
	
	@Override
	public final void onError(int errorCode) {
		UserDynamicListActivity.dismissProgress(activity);
		activity.canLoad = true;
		if(pageNo != 1) {
			if (activity.footerView != null) {
				// The old footer is removed before a new one is created, so two footers are not
				// stacked under the list.
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.footerView = activity.footerLoader.createFooter(activity, activity.listView, activity.pageData, new UserDynamicLoadMoreListener(activity));
		}
		ToastHelper.show(activity, R.string.not_response, Toast.LENGTH_LONG);
	}
	
	@Override
	public final void onResponse(BaseResponse response) {
		UserDynamicListActivity.dismissProgress(activity);
		ServerResponse serverResponse = (ServerResponse) response;
        if (serverResponse.getStatus() == 0) {
        	DynamicListResponse listResponse = (DynamicListResponse) response;
        	activity.pageData.setPage(pageNo);
        	activity.pageData.setPageCount(listResponse.getTotalPage());
        	// Also set in the error branch and in onError, so load-more reopens after any reply or
        	// failure.
        	activity.canLoad = true;
        	if(listResponse.getDynamicList() != null && listResponse.getDynamicList().size() != 0) {
        		activity.footerItems.addAll(listResponse.getDynamicList());
		        for(int i = 0; i < listResponse.getDynamicList().size(); i++){
		        	// Each notice becomes a styled line rendered with isSelf. items and
		        	// footerItems grow by the same number of entries on every page.
		        	activity.items.add(StringUtils.buildNoticeText((GameNotice) listResponse.getDynamicList().get(i), activity.isSelf));
		        }
		    }
        	if(pageNo == 1) {// 第一页
        		UserDynamicListActivity.showFirstPage(activity);
        	} else {
        		activity.refreshList();
        	}
        } else {
           	activity.canLoad = true;
        	ErrorResponse errorResponse = (ErrorResponse) serverResponse;
			if(pageNo != 1) {
				if (activity.footerView != null) {
					activity.listView.removeFooterView(activity.footerView);
				}
				activity.footerView = activity.footerLoader.createFooter(activity, activity.listView, activity.pageData, new UserDynamicLoadMoreListener(activity));
			}

			// 结果码7时发送会话广播
			if (errorResponse.getStatus() != 7) {
				ToastHelper.show(activity, errorResponse.getMessage(), Toast.LENGTH_LONG);
			} else {
				Intent sessionIntent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(sessionIntent);
			}
        }
	}
    
}
