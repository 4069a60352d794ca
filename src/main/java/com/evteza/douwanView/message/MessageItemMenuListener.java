/*
 * Handles a choice in the message list's long-press menu for the row the cursor points at. Item 0
 * asks to confirm deleting the whole conversation by talker name, and item 1 opens the partner's
 * profile. The profile starts as an embedded activity in the parent group's LocalActivityManager
 * under detailViewId. Its window's decor view is tagged with that id and shown through the tab
 * switcher.
 */
package com.evteza.douwanView.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evteza.douwanView.R;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;

final class MessageItemMenuListener implements DialogInterface.OnClickListener {
	private MessageListView listView = null;
	private Cursor cursor = null;
	
	MessageItemMenuListener(MessageListView view, Cursor cursor) {
		this.listView = view;
		this.cursor = cursor;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String sender = null;
		String senderNick = null;
		switch(which){
			case 0:{//删除对话
				String talkerName = cursor.getString(cursor.getColumnIndex("talker_name"));
				
			    MsgDialogHelper.showConfirmDialog(listView, 
			    		listView.resources.getString(R.string.del_the_msg_hint),
			    		R.string.CONFIRM, R.string.bt_cancel,
			    		new DeleteConversationCallback(listView, talkerName), null);
				break;
			}
			case 1:{//个人信息
				// Without a network connection the prompt is shown and no profile opens.
				if(NetworkUtil.checkNetworkAndPrompt(listView)){
					sender = cursor.getString(cursor.getColumnIndex("sender"));
					senderNick = cursor.getString(cursor.getColumnIndex("sendernick"));
					String douwanNo = null;
					// If the row's sender nickname is the user's own, the partner is the receiver;
					// otherwise it is the sender.
					if(listView.session.getNickname().equals(senderNick)){
						douwanNo = cursor.getString(cursor.getColumnIndex("receiver"));
					}else{
						douwanNo = sender;
					}
					Intent intent = new Intent(listView, FriendInfoView.class).addFlags(
							  Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
					Bundle extras = new Bundle();
				    extras.putInt("source_flag", 4);
				    extras.putString("douwanNo", douwanNo);
				    intent.putExtras(extras);
		
				    Window window = listView.parentGroup.getLocalActivityManager().startActivity(
				            MessageGroupTab.detailViewId, intent);
				    final View viewToShow = window.getDecorView();
				    viewToShow.setTag(MessageGroupTab.detailViewId);
				    listView.tabSwitcher.showView(viewToShow);
				} 
				break;
			}
			default:
				break;
		}
	}
}
