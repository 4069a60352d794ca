/*
 * Holds a row's TextView so recycled help rows skip findViewById.
 */
package com.evteza.douwanView.option;

import android.widget.TextView;

final class HelpItemViewHolder {
	/** 消息内容 */
	TextView messageText;
}
