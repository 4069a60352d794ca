/*
 * Runs when the user confirms deleting one chat message: posts message 7 to the chat view's
 * handler, then removes the message by its id.
 */
package com.evteza.douwanView.message;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;

// 确认删除消息
public final class DeleteMessageCallback implements ActionCallback {
	private MessageSendInfoView view = null;
	private String messageId = null;
	
	public DeleteMessageCallback(MessageSendInfoView view, String messageId) {
		this.view = view;
		this.messageId = messageId;
	}
	@Override
	public final void onAction() {
		Message message = new Message();
		message.what = 7;
		this.view.handler.sendMessage(message);

		// sendMessage only queues message 7; the removal does not wait for it.
		this.view.removeMessage(messageId);
	}
}
