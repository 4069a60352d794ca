/*
 * Reloads the dream tree screen, both its first page and the user's own dream, with a progress
 * dialog when a network is available.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * @Title: DreamTreeRefreshAction.java
 * @Package com.evteza.douwanView.dreamCube
 */
public final class DreamTreeRefreshAction implements ActionCallback {

	/** 当前圆梦树界面 */
	private DreamTreeMainView view;

	/**
	 * 圆梦树刷新
	 * 
	 * @param view
	 *            当前圆梦树界面
	 */
	public DreamTreeRefreshAction(DreamTreeMainView view) {
		this.view = view;
	}

	/**
	 * @Title: onAction @Description: 刷新当前圆梦树界面
	 */
	@Override
	public final void onAction() {
		// 有网络时显示加载框
		if (NetworkUtil.isNetworkAvailable(view)) {
			// A new dialog is only opened when none is showing, so repeated refreshes do not stack
			// them.
			if (view.loadingDialog == null || !(view.loadingDialog.isShowing())) {
				view.loadingDialog = MsgDialogHelper.showProgressDialog(view, R.string.dialog_cont);
			}
		}
		// 刷新圆梦树数据
		view.loadPage("1");
		// Like the first-page load above, this runs even without a network; only the dialog
		// depends on it.
		view.loadMyDream();
	}
}
