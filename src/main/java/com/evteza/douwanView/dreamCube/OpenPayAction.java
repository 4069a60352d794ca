/*
 * Opens the recharge page inside the dream tab group, unless it is already on top.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.pay.PayMainActivity;

/**
 * @Title: OpenPayAction.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 跳转到充值中心的页面
 */
final class OpenPayAction implements ActionCallback {

	/** 报名参赛界面 */
	private DreamToMySignView view;

	/**
	 * @param view
	 *            报名参赛界面
	 */
	OpenPayAction(DreamToMySignView view) {
		this.view = view;
	}

	/**
	 * @Title: onAction
	 * @Description: 前往充值中心页面
	 * @see com.evteza.douwanView.action.ActionCallback#onAction()
	 */
	@Override
	public final void onAction() {
		// Only proceeds when the group's top is not tagged payMainTag, the same tag given to the
		// decor view below.
		if (!this.view.groupTab.isTopTagged(DreamGroupTab.payMainTag)) {
			Intent payIntent = new Intent(this.view, PayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 添加跳转到充值中心的参数
			Bundle bundle = new Bundle();
			// 3: 梦想模块的支付入口(0 是周边游), 充值页的下一页也推入本组
			bundle.putInt("source_flag", 3);
			payIntent.putExtras(bundle);
			// The page starts as a child activity of the parent group under payMainTag, and its
			// decor view is then pushed onto the group tab with pushView.
			Window window = this.view.parentGroup.getLocalActivityManager().startActivity(DreamGroupTab.payMainTag, payIntent);
			View v = window.getDecorView();
			v.setTag(DreamGroupTab.payMainTag);
			this.view.groupTab.pushView(v);
		}
	}
}
