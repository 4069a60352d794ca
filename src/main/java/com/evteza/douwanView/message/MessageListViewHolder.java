/*
 * Holds the child views of one conversation row so MessageListAdapter looks them up once per
 * inflated row.
 */
package com.evteza.douwanView.message;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageListViewHolder {
	ImageView avatarView;
	TextView nicknameView;
	TextView msgView;
	TextView dateView;
	TextView distanceView;
	TextView unreadView;

    MessageListViewHolder(){
    }
}
