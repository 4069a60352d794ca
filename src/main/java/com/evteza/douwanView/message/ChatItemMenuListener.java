/*
 * Handles the choice made in a chat message's long-press menu. It relies on the cursor that
 * ChatLongClickListener has already moved to the pressed row. Item 0 copies the text, item 1 asks
 * to delete the message and item 2 resends it.
 */
package com.evteza.douwanView.message;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.ClipboardManager;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;

final class ChatItemMenuListener implements DialogInterface.OnClickListener {
	private MessageSendInfoView view = null;
	private Cursor cursor = null;
	/**
	 * Set by the caller from the row's state; when false, item 2 does nothing.
	 */
	private boolean canRetry;
	
	ChatItemMenuListener(MessageSendInfoView view, Cursor cursor, boolean canRetry) {
		this.view = view;
		this.cursor = cursor;
		this.canRetry = canRetry;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which){
			case 0:{//复制文本
				String content = cursor.getString(cursor.getColumnIndex("content"));
				// 得到剪贴板管理器
				ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
				break;
			}
			case 1:{//删除消息
				String messageId = cursor.getString(cursor.getColumnIndex("_id"));
			    // Deletion waits for the user to confirm; DeleteMessageCallback does the removal.
			    MsgDialogHelper.showConfirmDialog(view, 
			    		view.resources.getString(R.string.del_one_msg_hint),
			    		R.string.CONFIRM, R.string.bt_cancel,
			    		new DeleteMessageCallback(view, messageId), null);
				break;
			}
			case 2:{//重新发送
				if(canRetry){
					if(NetworkUtil.checkNetworkAndPrompt(view)){
						// Reads the id from the view's current cursor rather than the one passed
						// in, so both must point at the same row.
						String messageId = view.cursor.getString(view.cursor.getColumnIndex("_id"));
						view.sendAgainMessage(messageId);
					} 
				}
				break;
			}
			default:
				break;
		}
	}
}
