/*
 * Handles taps on the top menu: it marks the tapped item as selected, switches to the tab at that
 * position, and sets the timeout on the shared RequestManager.
 */
package com.evteza.douwanView.friend;

import android.view.View;
import android.widget.AdapterView;

import com.evteza.douwanView.message.MessageGroupTab;
import com.evteza.douwanView.near.NearGroupTab;
import com.evteza.network.RequestManager;

/**
 * 顶级菜单点击跳转事件
 */
final class FriendMenuItemClickListener implements AdapterView.OnItemClickListener {
	private FriendMenuView menuView;
	// 构造
	FriendMenuItemClickListener(FriendMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 默认
		menuView.selectMenu(position);

		// Positions 0 to 3 map to the near, message, friend and find tabs. The timeout stays on
		// the singleton for all later requests until another tap changes it, e.g. 5000 after
		// choosing messages. Other positions only change the selection.
		switch (position) {
		// 近
		case 0:
			menuView.switchTab(0, NearGroupTab.class);
			// 设置超时
			RequestManager.getInstance().setTimeout(30000);
			break;
		// 信
		case 1:
			menuView.switchTab(1, MessageGroupTab.class);
			// 设置超时
			RequestManager.getInstance().setTimeout(5000);
			break;
		// 友
		case 2:
			menuView.switchTab(2, FriendGroupTab.class);
			// 设置超时
			RequestManager.getInstance().setTimeout(30000);
			break;
		// 查
		case 3:
			menuView.switchTab(3, FriendFindGroupTab.class);
			// 设置超时
			RequestManager.getInstance().setTimeout(30000);
			break;
		default:
			break;
		}

	}
}
