/*
 * Applies the dream info reply to DreamTreeMainView. On success it stores the dream value and tab
 * index in static fields, keeps the signature as myDream and shows it. An error status of 7 sends
 * the session broadcast.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.response.result.DreamInfoResponse;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

final class TreeMainLoadCallback implements ResponseCallback {
	
	private DreamTreeMainView treeMainView;
	
	TreeMainLoadCallback(DreamTreeMainView treeMainView){
		this.treeMainView = treeMainView;
	}

	@Override
	public void onError(int result) {
		ToastHelper.show(this.treeMainView, R.string.not_response,
				Toast.LENGTH_LONG);
	}

	@Override
	public void onResponse(BaseResponse response) {
		treeMainView.hideLoading();
		ServerResponse commonResponse = (ServerResponse) response;
		if (commonResponse.getStatus() == 0) { // 成功
			DreamInfoResponse dreamValues = (DreamInfoResponse) response;
			DreamTreeMainView.dreamValue = dreamValues.getDreamValue(); // 梦想值
			// tabIndex is a static field that TreeMainPageCallback also writes, so the most recent
			// reply of either kind is the one that sticks.
			DreamTreeMainView.tabIndex = StringUtils.toInt(dreamValues.getTabIndex()); 
			treeMainView.myDream = dreamValues.getSignature();
			// An empty signature leaves signatureText as it was, even though myDream is still
			// overwritten.
			if (!StringUtils.isEmpty(treeMainView.myDream)) {
				treeMainView.signatureText.setText(treeMainView.myDream);
			}
		} else { // 请求发送成功,但是返回错误
			treeMainView.hideLoading();
			ErrorResponse errorResponse = (ErrorResponse) response;
			// Error statuses other than 7 show nothing.
			if (errorResponse.getStatus() == 7) {
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
