/*
 * Handles the response to the bake request from the game home view. On status 0 it posts message
 * 8, which starts the lord game. On a network error or a non-zero status it clears the joining
 * flag; the non-zero case also posts 1016 with the error text and status for the handler to show.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;

/** 烤一下请求监听器 */
final class HomeBakeListener implements ResponseCallback {
	/** 游戏主页视图 */
	private GameHomeView mGameHomeView;

	HomeBakeListener(GameHomeView gameHomeView) {
		this.mGameHomeView = gameHomeView;
	}

	/** 请求网络错误 */
	@Override
	public final void onError(int errorType) {
		GameModuleActivityGroup.setJoiningGame(false);
		mGameHomeView.dismissLoadingDialog();
		MsgDialogHelper.showMessageDialog(this.mGameHomeView, this.mGameHomeView.resources.getString(R.string.str_net_error), R.string.str_ok, null).setCancelable(true);
	}

	/** 请求回调成功 */
	@Override
	public final void onResponse(BaseResponse response) {
		ServerResponse httpResponse = (ServerResponse) response;
		// 请求是否成功
		if (0 == httpResponse.getStatus()) {
			Message localMessage = new Message();
			localMessage.what = 8;
			this.mGameHomeView.uiHandler.sendMessage(localMessage);
		} else {
			GameModuleActivityGroup.setJoiningGame(false);
			ErrorResponse errorResponse = (ErrorResponse) response;
			String errorMessage = errorResponse.getMessage();
			String status = new StringBuilder("mIHttpListener状态异常：").append(errorMessage).toString();
			
			Message localMessage = new Message();
			localMessage.what = 1016;
			localMessage.obj = errorMessage;
			// arg1 carries the server status so the handler can route 7 and 20 to special
			// handling.
			localMessage.arg1 = errorResponse.getStatus();
			this.mGameHomeView.uiHandler.sendMessage(localMessage);
		}
	}
}
