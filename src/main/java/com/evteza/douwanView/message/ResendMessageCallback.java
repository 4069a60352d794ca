/*
 * Action for the resend confirmation: it asks the chat view to send the message with the stored id
 * again.
 */
package com.evteza.douwanView.message;

import com.evteza.douwanView.callback.ActionCallback;

// 确认重新发送消息
final class ResendMessageCallback implements ActionCallback {
	private MessageSendInfoView view = null;
	private String messageId = null;
	
	ResendMessageCallback(MessageSendInfoView view, String messageId) {
		this.view = view;
		this.messageId = messageId;
	}
	@Override
	public final void onAction() {
		view.sendAgainMessage(messageId);
	}
}
