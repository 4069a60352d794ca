/*
 * Takes the watering message typed on DreamTreeOtherInfoView. An empty message only shows a
 * please-write toast. Any other message is sent with sendWatering and then kept as lastMessage.
 */
package com.evteza.douwanView.dreamCube;

import android.widget.Toast;

import com.evteza.util.StringUtils;
import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.TextCallback;
import com.evteza.douwanView.util.ToastHelper;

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
		if (StringUtils.isEmpty(message)) {
			ToastHelper.show(infoView, R.string.please_write_msg,
					Toast.LENGTH_SHORT);
		} else {
			infoView.sendWatering(message);
			infoView.lastMessage = message;
		}
	}
}
