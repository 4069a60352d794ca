package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.TextCallback;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.util.EmptyChecker;

final class OtherInfoMessageListener implements TextCallback {
	private DreamTreeOtherInfoView infoView;
	/**
	 * 浇水留言输入监听
	 */
	OtherInfoMessageListener(DreamTreeOtherInfoView infoView) {
		this.infoView = infoView;
	}

	@Override
	public void onText(String message) {
		if (EmptyChecker.isEmpty(message)) {
			ToastHelper.showToast(infoView, R.string.please_write_msg,
					0);
		} else {
			infoView.sendWatering(message);
			infoView.lastRequestId = message;
		}
	}
}
