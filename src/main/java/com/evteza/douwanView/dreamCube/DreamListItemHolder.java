package com.evteza.douwanView.dreamCube;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @Title: DreamListItemHolder.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 梦想列表项的控件组合
 */
final class DreamListItemHolder {
	/** 梦想编号 */
	TextView numberView;
	/** 名称 */
	TextView nameView;
	/** 梦想内容 */
	TextView contentView;
	/** 头像图片 */
	ImageView imageView;
}
