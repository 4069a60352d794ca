/*
 * Handles the server's reply to sending one chat message. A reply goes to the view's
 * handleSendResponse, and no reply marks the message failed.
 */
package com.evteza.douwanView.message;

import android.view.View;

import com.evteza.protocol.BaseResponse;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;

final class SendResponseCallback implements ResponseCallback {
	private MessageSendInfoView view = null;
	private String messageId = null;
	
	SendResponseCallback(MessageSendInfoView view, String messageId){
		this.view = view;
		this.messageId = messageId;
	}
	
	@Override
	public final void onError(int error) {
		view.hideSendingDialog();
		// On error the sending dialog and failedView are hidden before the user is asked.
		view.failedView.setVisibility(View.GONE);
		
		// Offers a resend through ResendMessageCallback, then stores state 2, which the chat list
		// shows as failed and lets the user resend.
		MsgDialogHelper.showConfirmDialog(view, view.resources
				.getString(R.string.not_response), R.string.bt_resent,
				R.string.to_cancel, new ResendMessageCallback(view, messageId), null);
		//设置消息失败状态
		view.setMessageState(2, messageId);
	}
	@Override
	public final void onResponse(BaseResponse response) {
		view.handleSendResponse(response, messageId);
	}
}
