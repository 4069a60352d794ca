/*
 * Caches the five view references of one game list row, stored as its tag.
 */
package com.evteza.douwanView.gameModule;

import android.widget.ImageView;
import android.widget.TextView;

/** 游戏列表项实体 */
public final class GameListItemHolder {				
	public ImageView icon;
	public ImageView fire;
	public TextView name;
	public TextView info;
	public TextView loadCount;
}
