/*
 * Handles the lord info response for the game home view. On success with a game detail, it stores
 * that detail, starts the countdown from the server's remaining seconds and posts message 7 to
 * draw the lord view. With no detail, a network error or an error status, it restores the previous
 * view type and reports the problem.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 获取擂台信息监听器 */
final class LordInfoListener implements ResponseCallback {
	/** 游戏主页视图 */
	private GameHomeView mGameHomeView;
	
	LordInfoListener(GameHomeView gameHomeView) {
		this.mGameHomeView = gameHomeView;
	}
	
	/** 请求网络错误 */
	@Override
	public final void onError(int errorType) {
		// The pending view switch is undone so viewType matches what is still shown.
		this.mGameHomeView.viewType = this.mGameHomeView.previousViewType;
		mGameHomeView.dismissLoadingDialog();
		MsgDialogHelper.showConfirmDialog(mGameHomeView, 
			mGameHomeView.resources.getString(R.string.str_net_error), 
			R.string.str_retry, R.string.bt_cancel, 
			new GameHomeActionListener(mGameHomeView, 2022), null).setCancelable(true);
	}
	
	/** 请求回调成功 */
	@Override
	public final void onResponse(BaseResponse response) {
		String logInfo;
		ServerResponse serverResponse = (ServerResponse)response;
		if (0 == serverResponse.getStatus()) {
			this.mGameHomeView.lordGameDetail = mGameHomeView.gameManager.getLordInfo().getGameDetail();
			logInfo = new StringBuilder("mIHttpListenerGetLordInfo,mGameHomeViewTypeBake:").append(this.mGameHomeView.previousViewType).toString();
			if (this.mGameHomeView.lordGameDetail != null) {
				this.mGameHomeView.countdownSeconds = this.mGameHomeView.lordGameDetail.getLeftSeconds();
				// The remaining seconds and the time they were received are stored together as the
				// countdown's base.
				this.mGameHomeView.countdownStartMillis =Calendar.getInstance().getTimeInMillis();
				// Formats 1000 × countdownSeconds as milliseconds, e.g. 90 s gives 90000; the
				// result only goes into the log text.
				String hms = new SimpleDateFormat("HH:mm:ss").format(Integer.valueOf(1000 * this.mGameHomeView.countdownSeconds));
				logInfo = new StringBuilder("mIHttpListenerGetLordInfo得到擂台数据成功leftTimeS:").append(this.mGameHomeView.countdownSeconds).append(",bakeTimeMs:").append(this.mGameHomeView.countdownStartMillis).append(",hms:").append(hms).toString();
				Message localMessage = new Message();
				localMessage.what = 7;
				this.mGameHomeView.uiHandler.sendMessage(localMessage);
				return;
			} 
			// Without a detail, a previous view type of 2 falls back to view 0 and switches to it;
			// any other previous type is simply restored.
			if (2 != this.mGameHomeView.previousViewType) {
				this.mGameHomeView.viewType = this.mGameHomeView.previousViewType;
			} else {
				this.mGameHomeView.viewType = 0;
				GameHomeView.changeView(this.mGameHomeView, this.mGameHomeView.viewType);
			}
			
			mGameHomeView.dismissLoadingDialog();
			MsgDialogHelper.showMessageDialog(mGameHomeView, mGameHomeView.resources.getString(R.string.str_lord_data_empty), R.string.str_ok, null);
		} else {
			ErrorResponse localErrorResponse = (ErrorResponse)response;
			logInfo = localErrorResponse.getMessage();
			String status = new StringBuilder("mIHttpListener状态异常：").append(logInfo).toString();
			this.mGameHomeView.viewType = this.mGameHomeView.previousViewType;
			
			Message localMessage = new Message();
			localMessage.what = 1011;
			localMessage.obj = logInfo;
			localMessage.arg1 = localErrorResponse.getStatus();
			// Message 1011 lets the handler dismiss loading and show the message or, for status 7,
			// send the session broadcast.
			this.mGameHomeView.uiHandler.sendMessage(localMessage);
		}
	}
}
