/*
 * Callback that logs the user in again: after the network check it closes the activity's dialog,
 * shows loading, reads the saved login name and password from LocalStore, and calls
 * AccountLogic.login with a LoginResponseCallback.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.data.store.LocalStore;

/**
 * 关闭对话框后从本地获取用户名和密码，调用后台的登录方法。
 * */
class SubmitActionListener implements ActionCallback {

	private DreamLotteryListener holder;

	SubmitActionListener(DreamLotteryListener holder) {
		this.holder = holder;
	}

	@Override
	public void onAction() {
		if (!NetworkUtil.checkNetworkAndPrompt(holder.activity)) {
			// Without a network the dialog stays open and no loading is shown.
			return;
		}
		holder.activity.dialog.dismiss();
		holder.activity.showLoading();

		LocalStore store = new LocalStore(holder.activity);
		String usrName = store.getLoginName();
		String password = store.getPassword();

		ChainedNoOpListener loginCallback = new ChainedNoOpListener(this);
		new AccountLogic(holder.activity)
				.login(usrName, password, new LoginResponseCallback(holder, loginCallback));

	}

}
