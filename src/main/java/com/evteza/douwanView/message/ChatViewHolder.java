/*
 * Holds one chat row's views for ChatMessageAdapter: an avatar, bubble container and text for each
 * side, plus the time and send-state labels.
 */
package com.evteza.douwanView.message;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChatViewHolder {
	//收到的消息
	ImageView friendAvatar     ;
	RelativeLayout friendMsgContainer;
	TextView friendMsgText;
	
	//自己发送的消息
	ImageView myAvatar;
	RelativeLayout myMsgContainer;
	TextView myMsgText;

	
	TextView timeView;
	TextView stateView;

    ChatViewHolder(){
    }
}
