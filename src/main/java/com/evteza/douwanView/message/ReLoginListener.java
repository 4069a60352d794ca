/*
 * Runs after a session problem in the chat view. With a network, it dismisses the view's dialog,
 * shows the login progress dialog and posts a LoginTask that carries this listener.
 */
package com.evteza.douwanView.message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;

final class ReLoginListener implements ActionCallback {
	/**
	 * Package-visible so the LoginTask it is given can reach the view and the message id.
	 */
	final MessageSendInfoView view;
	final String messageId;
	
	ReLoginListener(MessageSendInfoView view, String messageId){
		this.view = view;
		this.messageId = messageId;
	}
	
	@Override
	public final void onAction() {
		if(NetworkUtil.checkNetworkAndPrompt(view)){
			view.dialog.dismiss();
			view.loadingDialog = MsgDialogHelper.showProgressDialog(view, R.string.login_dialog_cont);
		    view.postTask(new LoginTask(this));
		}
	}
}
