/*
 * Starts the guide's profile submission. If the network check passes, it stores a progress dialog
 * on the activity and then calls submitUserInfo; UserGuideResultListener dismisses that dialog
 * when the reply arrives.
 */
package com.evteza.douwanView.user;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * <p>向导请求事件监听器</p>
 */
final class UserGuideRequestListener implements ActionCallback {
	
	private UserGuideActivity activity;

	UserGuideRequestListener(UserGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAction() {
		if(NetworkUtil.checkNetworkAndPrompt(activity)) {
			activity.progressDialog = MsgDialogHelper.showProgressDialog(activity, R.string.request_cont);
			UserGuideActivity.submitUserInfo(activity);
		}
	}

}
