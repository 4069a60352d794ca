/*
 * Handles the response to a tool use request on the game home view. A successful result stores
 * toolResultText and posts 2019 or 2020, so the handler opens the matching effect dialog. Network
 * errors and unexpected data dismiss loading and offer a retry through action code 2021. An error
 * status posts 1015 with the status in arg1 for the handler.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;

/** 使用道具时监听器 */
final class ToolUseListener implements ResponseCallback {
	/** 游戏主页视图 */
	private GameHomeView mGameHomeView;

	ToolUseListener(GameHomeView gameHomeView) {
		this.mGameHomeView = gameHomeView;
	}

	/** 请求网络错误 */
	@Override
	public final void onError(int errorType) {
		// Loading is dismissed before the retry prompt, and the prompt can be cancelled with back.
		mGameHomeView.dismissLoadingDialog();
		MsgDialogHelper.showConfirmDialog(mGameHomeView, 
			mGameHomeView.resources.getString(R.string.str_net_error), 
			R.string.str_retry, R.string.bt_cancel, 
			new GameHomeActionListener(mGameHomeView, 2021), null).setCancelable(true);
	}

	/** 请求回调成功 */
	@Override
	public final void onResponse(BaseResponse response) {
		ServerResponse httpResponse = (ServerResponse)response;
		String infoMsg = new StringBuilder("mIHttpListener rsqMsg.getStatus():").append(httpResponse.getStatus()).append(",rsqMsg:").append(httpResponse).toString();
		// 使用道具请求是否成功
		if (0 == httpResponse.getStatus()) {
			// Status 0 counts as success only when the response is an ErrorResponse. Its content
			// is kept as toolResultText.
			if (response instanceof ErrorResponse) {
				ErrorResponse localErrorResponse = (ErrorResponse)response;
				this.mGameHomeView.toolResultText = localErrorResponse.getMessage();
				// toolType picks the effect: mode 1 posts 2019 (bomb) and mode 2 posts 2020
				// (restore). Any other mode posts nothing.
				switch (this.mGameHomeView.toolType) {
					case 1:
						this.mGameHomeView.uiHandler.sendEmptyMessage(2019);
						break;
					case 2:
						this.mGameHomeView.uiHandler.sendEmptyMessage(2020);
						break;
					default:
						break;
				}
				
				infoMsg = new StringBuilder("道具使用回调成功:").append(this.mGameHomeView.toolResultText).toString();
			} else {
				// Status 0 without an ErrorResponse shows the message and status, e.g. "text:0",
				// with a retry through code 2021.
				infoMsg = new StringBuilder("mIHttpListener数据异常：").append(httpResponse.getMessage()).append(":").append(httpResponse.getStatus()).toString();
				mGameHomeView.dismissLoadingDialog();
				MsgDialogHelper.showConfirmDialog(mGameHomeView, 
					httpResponse.getMessage() + ":" + httpResponse.getStatus(), 
					R.string.str_retry, R.string.bt_cancel, 
					new GameHomeActionListener(mGameHomeView, 2021), null).setCancelable(true);
			}
		} else {
			// Non-zero status: the message and status go to handler code 1015, where status 20
			// opens the recharge dialog and 7 sends the session broadcast.
			ErrorResponse errorResponse = (ErrorResponse) response;
			String errorMsg = errorResponse.getMessage();
			String status = new StringBuilder("mIHttpListener状态异常,getStatus()").append(errorResponse.getStatus()).append(",errorStr:").append(errorMsg).toString();
			
			Message localMessage = new Message();
			localMessage.what = 1015;
			localMessage.obj = errorMsg;
			localMessage.arg1 = errorResponse.getStatus();
			this.mGameHomeView.uiHandler.sendMessage(localMessage);
		}
	}
}
