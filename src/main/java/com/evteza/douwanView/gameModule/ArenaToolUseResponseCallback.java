/*
 * Handles the reply to using a tool on the arena ranking screen. A network error, or status 0
 * without an ErrorResponse body, shows a cancelable retry dialog whose action is a
 * DialogActionListener with code 2021. Status 0 with an ErrorResponse stores its text in
 * toolResultText and posts 2019 or 2020 according to toolType. Other statuses post 1015 with the
 * text and status.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;

/** 排行榜界面使用道具的回调 */
final class ArenaToolUseResponseCallback implements ResponseCallback {
	/** 竞技场排行视图 */
	private GameHomeMoreArenaRankView arenaView;

	ArenaToolUseResponseCallback(GameHomeMoreArenaRankView view) {
		this.arenaView = view;
	}

	/** 请求网络错误, 可重试(2021) */
	@Override
	public final void onError(int errorType) {
		arenaView.hideLoading();
		MsgDialogHelper.showConfirmDialog(arenaView,
			arenaView.resources.getString(R.string.str_net_error),
			R.string.str_retry, R.string.bt_cancel,
			new DialogActionListener(arenaView, 2021), null).setCancelable(true);
	}

	/** 请求回调 */
	@Override
	public final void onResponse(BaseResponse response) {
		// The loading indicator is hidden here only in the unexpected-body branch.
		ServerResponse httpResponse = (ServerResponse) response;
		if (0 == httpResponse.getStatus()) {
			// 成功时ErrorResponse的内容是要显示的结果; toolType 1 炸弹(2019), 2 恢复(2020)
			if (response instanceof ErrorResponse) {
				arenaView.toolResultText = ((ErrorResponse) response).getMessage();
				switch (arenaView.toolType) {
					case 1:
						arenaView.handler.sendEmptyMessage(2019);
						break;
					case 2:
						arenaView.handler.sendEmptyMessage(2020);
						break;
					// Any other toolType stores the text but posts no message.
					default:
						break;
				}
			} else {
				arenaView.hideLoading();
				// The dialog text joins message and status, for example "text:0".
				MsgDialogHelper.showConfirmDialog(arenaView,
					httpResponse.getMessage() + ":" + httpResponse.getStatus(),
					R.string.str_retry, R.string.bt_cancel,
					new DialogActionListener(arenaView, 2021), null).setCancelable(true);
			}
		} else {
			// A non-zero status is cast to ErrorResponse, so another reply type would throw
			// ClassCastException.
			ErrorResponse errorResponse = (ErrorResponse) response;
			// 1015: obj 文字, arg1 状态(7 会话失效, 20 余额不足)
			Message localMessage = new Message();
			localMessage.what = 1015;
			localMessage.obj = errorResponse.getMessage();
			localMessage.arg1 = errorResponse.getStatus();
			arenaView.handler.sendMessage(localMessage);
		}
	}
}
