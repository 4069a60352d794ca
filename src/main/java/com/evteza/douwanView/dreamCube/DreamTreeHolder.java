package com.evteza.douwanView.dreamCube;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Title: DreamTreeHolder.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 列表项的控件组合
 */
final class DreamTreeHolder {
	/** 外层资源 */
	LinearLayout container;
	/** 标题显示 */
	TextView titleView;
	/** 副标题显示 */
	TextView subtitleView;
	/** 时间显示 */
	TextView timeView;
	/** 分值显示 */
	TextView scoreView;
	/** 排名显示 */
	TextView rankView;
	/** 状态显示 */
	TextView statusView;
	/** 头像 */
	ImageView avatarView;
	/** Banner显示 */
	ImageView bannerView;
}
