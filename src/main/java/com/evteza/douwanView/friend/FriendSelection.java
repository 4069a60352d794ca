/*
 * Adapter for the friend section's top menu grid, with one title cell per resource id in titleIds.
 * The cell at the static selectedIndex gets the highlighted background, and cell 1 shows badgeText
 * as an unread count. Because selectedIndex is static, every instance shares it. Both setSelection
 * and setBadgeText redraw the grid.
 */
package com.evteza.douwanView.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteza.douwanView.R;

/**
 * 好友顶部菜单适配器: 选中的格子高亮, 消息格子显示未读数
 */
public final class FriendSelection extends BaseAdapter {

	/**
	 * Index of the selected cell, 0 to 3 as in FriendMianView.tabTags. DouwanHome saves and
	 * restores it.
	 */
	public static int selectedIndex = 0;

	/** 显示未读数的格子 */
	private static final int BADGE_INDEX = 1;

	private Context context;
	private int[] titleIds;
	/**
	 * count stays 0 when titleIds is null, so the grid has no cells and titleIds is never indexed.
	 */
	private int count;
	/**
	 * Starts at "0", so the badge is hidden until a count is set.
	 */
	private String badgeText = "0";

	public FriendSelection(Context context, int[] titleIds) {
		this.context = context;
		this.titleIds = titleIds;
		if (titleIds != null) {
			count = titleIds.length;
		}
	}

	/**
	 * "0" hides the badge.
	 */
	public final void setBadgeText(String text) {
		this.badgeText = text;
		notifyDataSetChanged();
	}

	public final void setSelection(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflating against the parent with attach false keeps the cell's layout params for
			// the grid.
			view = LayoutInflater.from(context).inflate(R.layout.friend_menu_item, parent, false);
		}
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		TextView badge = (TextView) view.findViewById(R.id.tvBadge);
		title.setText(titleIds[position]);
		// 选中的格子换背景
		view.setBackgroundResource(position == selectedIndex ? R.drawable.theme_bt_bg2
				: R.drawable.theme_bt_bg);
		// Null or "0" hides the badge. Any other text, such as "3", shows it, and only on cell 1.
		if (position == BADGE_INDEX && badgeText != null && !"0".equals(badgeText)) {
			badge.setText(badgeText);
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
		return view;
	}
}
