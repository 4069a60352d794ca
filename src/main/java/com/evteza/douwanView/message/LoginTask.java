package com.evteza.douwanView.message;

import com.evteza.data.store.LocalStore;
import com.evteza.logic.impl.AccountLogic;

/**
 * Logs in again with the stored name and password. After a successful login the waiting message
 * is sent again.
 */
final class LoginTask implements Runnable {
	private ReLoginListener listener = null;
	
	LoginTask(ReLoginListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		MessageSendInfoView view = listener.view;
		LocalStore store = new LocalStore(view);
		AccountLogic accountLogic = new AccountLogic(view);
		accountLogic.login(store.getLoginName(), store.getPassword(),
				new LoginResponseCallback(view, new ResendMessageCallback(view, listener.messageId)));
	}
}
