/*
 * Handles the login reply for an account switch. Either path cancels the progress dialog unless
 * the activity is finishing. On status 0 it saves the new login name, the typed password and login
 * flag "1" to LocalStore. It then tears down the current session through logoutAndRestart and
 * starts LoginActivity with CLEAR_TOP. Any other status shows the server message in a confirm
 * dialog whose buttons retry the login or cancel the dialog.
 */
package com.evteza.douwanView.option;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evteza.douwanView.LoginActivity;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.UserInfo;

final class ChangeUserResponseListener implements ResponseCallback {
	private OptionsChangeUserActivity activity;
	
	ChangeUserResponseListener(OptionsChangeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int statusCode) {
		ToastHelper.show(activity, R.string.not_response, Toast.LENGTH_LONG);
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	public final void onResponse(BaseResponse response) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		ServerResponse serverResponse = (ServerResponse) response;
		int stat = serverResponse.getStatus();
		if (stat == 0) {
			UserInfo userInfo = (UserInfo) response;
			activity.userInfoStore.setLoginName(userInfo.getLoginName());
			// The password is taken from the activity, where onClick stored the typed value before
			// doLogin.
			activity.userInfoStore.setPassword(activity.password);
			activity.userInfoStore.setLoginFlag("1");

			// The old session is ended before LoginActivity is started, so the home screen and
			// notification service are already stopping when the login screen appears.
			activity.logoutAndRestart();
			
			Intent start = new Intent(activity, LoginActivity.class);
			start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(start);
			
		} else {
			Log.i("sssss", stat+"=======");
			ErrorResponse errResponse = (ErrorResponse) response;
			
			// Retry and cancel get their own listeners that call back into this activity.
			MsgDialogHelper.showConfirmDialog(activity, errResponse.getMessage(), R.string.login_agion, R.string.CANCEL, new ChangeUserConfirmListener(activity), new ChangeUserCancelListener(activity));
		}
	}
}
