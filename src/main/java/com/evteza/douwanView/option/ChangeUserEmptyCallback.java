/*
 * Response callback that ignores both success and error. logoutAndRestart passes it to logout, so
 * that request's result is dropped.
 */
package com.evteza.douwanView.option;

import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;

final class ChangeUserEmptyCallback implements ResponseCallback {
	private OptionsChangeUserActivity activity;

	ChangeUserEmptyCallback(OptionsChangeUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onError(int statusCode) {
	}

	@Override
	public final void onResponse(BaseResponse response) {
	}
}
