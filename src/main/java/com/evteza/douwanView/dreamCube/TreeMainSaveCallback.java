/*
 * Handles the reply to saving the dream text from DreamTreeMainView. On success it hides the
 * keyboard, shows a saved toast, puts myDream into signatureText if it is not empty, and sets the
 * static dreamValue to "1". Failures show a toast, except that status 7 sends the session
 * broadcast instead.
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
import com.evteza.util.StringUtils;
import com.evteza.util.MyApplication;

final class TreeMainSaveCallback implements ResponseCallback{
	
	private DreamTreeMainView treeMainView;
	
	TreeMainSaveCallback(DreamTreeMainView treeMainView){
		this.treeMainView = treeMainView;
	}
	
	@Override
	public void onError(int result) {
		treeMainView.hideLoading();
		ToastHelper.show(this.treeMainView,
				R.string.not_response, Toast.LENGTH_LONG);
	}

	@Override
	public void onResponse(BaseResponse response) {
		treeMainView.hideLoading();
		ServerResponse commonResponse = (ServerResponse) response;
		if (commonResponse.getStatus() == 0) { // 成功
			ToastHelper.hideInputMethod(this.treeMainView);
			ToastHelper.showWithIcon(this.treeMainView,
					R.drawable.ok_msg,
					R.string.save_success, Toast.LENGTH_LONG);
			if (!StringUtils.isEmpty(treeMainView.myDream)) {
				treeMainView.signatureText.setText(treeMainView.myDream);
			}
			// TreeMainItemClickListener passes this static value as my_dream_value, so the next
			// info screen opened from the list receives "1" after a save.
			DreamTreeMainView.dreamValue = "1";
		} else { // 请求发送成功,但是返回错误
			treeMainView.hideLoading();
			ErrorResponse errorResponse = (ErrorResponse) response;
			// Errors other than 7 show the server's own message with a warning icon.
			if (errorResponse.getStatus() != 7) {
				ToastHelper.showWithIcon(this.treeMainView,
						R.drawable.warn_msg,
						errorResponse.getMessage(),
						Toast.LENGTH_LONG);
			} else {
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
