/*
 * Holds the message text view of one row in UserDynamicAdapter's list.
 */
package com.evteza.douwanView.user;

import android.widget.TextView;

/**
 * <p>用户动态ViewHolder</p>
 */
final class DynamicViewHolder {
	
	TextView text;

}
