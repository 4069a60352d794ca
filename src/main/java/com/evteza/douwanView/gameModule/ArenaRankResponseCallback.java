/*
 * Handles the arena ranking reply, hiding the loading indicator first in both paths. A successful
 * GameRankResponse updates the player's own rank and scores and records the requested page and
 * total in pageState. It then merges the rows into rankItems: page 1 replaces them and resets the
 * list, while later pages append and refresh it. After that it redraws the own rank, tool-use
 * records and tool roll. Other outcomes go to the view's handler as message 1013 or 1015, and a
 * network error shows a cancelable message dialog.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.game.GameRankResponse;

import java.util.List;

/** 排行榜数据回调 */
final class ArenaRankResponseCallback implements ResponseCallback {
	/** 竞技场排行视图 */
	private GameHomeMoreArenaRankView arenaView;

	ArenaRankResponseCallback(GameHomeMoreArenaRankView view) {
		this.arenaView = view;
	}

	/** 请求网络错误 */
	@Override
	public final void onError(int errorType) {
		arenaView.hideLoading();
		MsgDialogHelper.showMessageDialog(arenaView,
			arenaView.resources.getString(R.string.str_net_error), R.string.str_ok, null).setCancelable(true);
	}

	/** 请求回调: 第1页重建列表, 以后的页追加 */
	@Override
	public final void onResponse(BaseResponse response) {
		arenaView.hideLoading();
		ServerResponse httpResponse = (ServerResponse) response;
		if (0 == httpResponse.getStatus() && response instanceof GameRankResponse) {
			GameRankResponse rankResponse = (GameRankResponse) response;
			arenaView.selfRankText = rankResponse.getMyRank();
			arenaView.selfScore = rankResponse.getMyScore();
			arenaView.otherScore = rankResponse.getMyRecordScore();
			// pendingPage is committed to pageState only once a reply succeeds, so a failed
			// request leaves the previous page in place.
			arenaView.pageState.setPage(arenaView.pendingPage);
			arenaView.pageState.setTotal(rankResponse.getTotal());
			List items = arenaView.rankItems;
			if (arenaView.pendingPage == 1) {
				// Example: pendingPage 1 with 20 rows leaves 20 items, and pendingPage 2 with 20
				// more makes 40.
				items.clear();
			}
			// A null rank list adds nothing, but the rest of the update still runs.
			if (rankResponse.getRankList() != null) {
				items.addAll(rankResponse.getRankList());
			}
			// The adapter is created on the first success and reused through setData after that.
			if (arenaView.rankAdapter == null) {
				arenaView.rankAdapter = new GameArenaRankAdapter(arenaView, items);
			} else {
				arenaView.rankAdapter.setData(items);
			}
			if (arenaView.pendingPage == 1) {
				GameHomeMoreArenaRankView.resetRankList(arenaView);
			} else {
				arenaView.refreshRankList();
			}
			GameHomeMoreArenaRankView.showSelfRank(arenaView, arenaView.rankType);
			GameHomeMoreArenaRankView.parseToolUseInfo(arenaView, rankResponse.getToolRecords());
			GameHomeMoreArenaRankView.reDrawToolRoll(arenaView);
			GameHomeMoreArenaRankView.showPropTipIfNeeded(arenaView);
		} else if (0 == httpResponse.getStatus()) {
			// 没有排行数据: 显示文字, 确定后返回(2010)
			Message localMessage = new Message();
			localMessage.what = 1013;
			localMessage.obj = httpResponse.getMessage();
			arenaView.handler.sendMessage(localMessage);
		} else {
			// Any non-zero status is cast to ErrorResponse, so a reply of another type would throw
			// ClassCastException here.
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
