package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * @Title: SignAction.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 报名动作
 */
final class SignAction implements ActionCallback {

	/** 报名参赛界面 */
	private DreamToMySignView view;
	/** 报名标记 */
	private boolean flag;

	/**
	 * @param view
	 *            报名参赛界面
	 */
	SignAction(DreamToMySignView view) {
		this.view = view;
		// The flag is never changed after this, so requestSign always receives false from this
		// action.
		this.flag = false;
	}

	/**
	 * @Title: onAction
	 * @Description: 实现了ActionCallback接口的方法类
	 * @see com.evteza.douwanView.action.ActionCallback#onAction()
	 */
	@Override
	public final void onAction() {
		DreamToMySignView.requestSign(this.view, this.flag);
	}
}
