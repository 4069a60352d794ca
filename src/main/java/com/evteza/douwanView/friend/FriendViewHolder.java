/*
 * Holder for the two text views of a list row, the title and the subtitle.
 */
package com.evteza.douwanView.friend;

import android.widget.TextView;

final class FriendViewHolder {
	
	/** 顶标 */
	TextView nameView;

	/** 底标 */
	TextView subtitleView;

}
