/*
 * Passes the tapped cell's adapter position to BottomMenuView.switchTab, so the cell order must
 * match the tab order.
 */
package com.evteza.douwanView.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * 底部菜单点击: 切换到对应的页面
 */
final class BottomMenuClickListener implements AdapterView.OnItemClickListener {

	private BottomMenuView menuView;

	BottomMenuClickListener(BottomMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		menuView.switchTab(position);
	}
}
