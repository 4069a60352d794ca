/*
 * Holds the rank number, icon, name and score views of one game row.
 */
package com.evteza.douwanView.gameModule;

import android.widget.ImageView;
import android.widget.TextView;

public final class GameItemViewHolder {
	public TextView rankNumView;
	public ImageView icon;
	public TextView nameView;
	public TextView scoreView;
}
