package com.evteza.douwanView.util;

import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.chat.MessageListResponse;

import java.util.List;

/**
 * Reply of the timed new-message request. Errors are left alone: the request is sent again at the
 * next interval.
 */
final class MsgNotifyCallback implements ResponseCallback {
	private MsgNotifyService service;

	MsgNotifyCallback(MsgNotifyService service) {
		this.service = service;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		if (service.stopped) {
			return;
		}
		// A failed reply (for example 7, session ended) is an ErrorResponse, not a message list.
		if (((ServerResponse) response).getStatus() != 0) {
			return;
		}
		List messages = ((MessageListResponse) response).getMessageList();
		if (messages != null && messages.size() > 0) {
			service.onNewMessages(messages);
		}
	}

	@Override
	public final void onError(int error) {
	}
}
