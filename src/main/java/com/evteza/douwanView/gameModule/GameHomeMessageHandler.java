/*
 * Runs UI work for the game home view on the handler's thread, driven by message codes posted by
 * the view's request listeners. Codes 0–13 switch views, redraw games and refresh the lord or
 * routine lists. Codes 1006–1016 show error messages, and 1011, 1015 and 1016 send a session
 * broadcast instead when arg1 is 7. Codes 2019 and 2020 open the bomb or restore effect dialog
 * after a tool use. Message obj must match the type each case casts to: GameDetail for 1009,
 * LordPair for 1010, String for the error codes.
 */
package com.evteza.douwanView.gameModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evteza.protocol.bean.game.GameDetail;
import com.evteza.protocol.bean.game.LordPair;
import com.evteza.config.effect.EffectConfig;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.RequestManager;
import com.evteza.util.MyApplication;

/** 游戏主页消息处理 */
final class GameHomeMessageHandler extends Handler {
	/** 游戏主页视图 */
	private GameHomeView homeView;
	
	GameHomeMessageHandler(GameHomeView gameHomeView) {
		this.homeView = gameHomeView;
	}

	/** 实时数据回调、界面显示 */
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0:
				// arg1 carries the view type to switch to.
				GameHomeView.changeView(this.homeView,  message.arg1);
				break;
			case 2:
				// 刷新常规游戏状态
				this.homeView.updateDownloadButton(this.homeView.routineLoadCount, 
						this.homeView.startRoutineButton, this.homeView.routineGame);
				break;
			case 3:
				// 刷新擂台游戏状态
				this.homeView.updateDownloadButton(this.homeView.lordLoadCount, 
						this.homeView.startLordButton, this.homeView.lordGameDetail);
				break;
			case 4:
				// All games are rebuilt before the adapter is invalidated, so the list redraws
				// from the new set.
				this.homeView.gameManager.refresh();
				this.homeView.allGames = this.homeView.gameManager.getGameList();
				// Requests page "1", restarting paging after the refresh.
				GameHomeView.requestGamePage(this.homeView, "1");
				if (null != this.homeView.gameListAdapter) {
					this.homeView.gameListAdapter.notifyDataSetInvalidated();
				}
				// Ends the pull-to-refresh state last, after the data swap.
				this.homeView.gameListView.completeRefresh();
				break;
			case 5:
				GameHomeView.redrawLordInfo(this.homeView, this.homeView.lordGameDetail);
				break;
			case 6:
				GameHomeView.redrawRoutineInfo(this.homeView, this.homeView.routineGame);
				break;
			case 7:
				// Lord data arrived: the menu is selected and loading dismissed before polling
				// starts, then the scroll text and lord view are built from lordGameDetail.
				GameHomeView.selectLordMenu(this.homeView);
				this.homeView.dismissLoadingDialog();
				GameHomeView.startPolling(this.homeView);
				// 倒计时立即显示, 不等第一秒
				GameHomeView.updateCountdown(this.homeView);
				GameHomeView.buildPropScrollText(this.homeView, this.homeView.lordGameDetail);
				GameHomeView.redrawLordView(this.homeView, this.homeView.lordGameDetail);
				break;
			case 8:
				// Records the lord game as current (lordId, mode 1, gameId) and raises the request
				// timeout to 300000 ms, five minutes, before launching the game.
				GameModuleActivityGroup.setCurrentGame(this.homeView.lordGameDetail.getLordId(), 1, this.homeView.lordGameDetail.getGameId());
				RequestManager.getInstance().setTimeout(300000);
				GameHomeView.startGame(this.homeView, this.homeView.lordGameDetail);
				break;
			case 9:
				// 我的游戏: 按新的下载状态重建列表
				this.homeView.gameManager.refresh();
				this.homeView.allGames = this.homeView.gameManager.getGameList();
				this.homeView.buildRoutineList();
				this.homeView.loadRoutinePage("1", false);
				break;
			// Unlike 4, the refresh ends first and no page is requested; only the local game list
			// is rebuilt.
			case 10:
				this.homeView.gameListView.completeRefresh();
				this.homeView.gameManager.refresh();
				this.homeView.allGames = this.homeView.gameManager.getGameList();
				if (null != this.homeView.gameListAdapter) {
					this.homeView.gameListAdapter.notifyDataSetInvalidated();
				}
				break;
			case 11:
				this.homeView.myGameListView.completeRefresh();
				this.homeView.dismissLoadingDialog();
				break;
			// Same as 9, but with the loading dialog shown and true passed to loadRoutinePage.
			case 12:
				this.homeView.showLoadingDialog();
				this.homeView.gameManager.refresh();
				this.homeView.allGames = this.homeView.gameManager.getGameList();
				this.homeView.buildRoutineList();
				this.homeView.loadRoutinePage("1", true);
				break;
			case 13:
				GameHomeView.refreshGameList(this.homeView);
				break;
			case 1009:
				GameHomeView.showPropToUserDialog(this.homeView, (GameDetail) message.obj);
				break;
			case 1006:
				MsgDialogHelper.showMessageDialog(this.homeView.getParent(), 
					(String) message.obj, R.string.str_ok, null).setCancelable(true);
				break;
			case 1010:
				LordPair lordPair = (LordPair) message.obj;
				// The target's name and number are stored on the view before showTargetUserInfo
				// runs.
				this.homeView.targetName = lordPair.nickName;
				this.homeView.targetDouwanNo = lordPair.douwanNo;
				GameHomeView.showTargetUserInfo(this.homeView);
				break;
			case 1011:
				this.homeView.dismissLoadingDialog();
				if (message.arg1 != 7) {
					MsgDialogHelper.showMessageDialog(this.homeView, 
						(String) message.obj, R.string.str_ok, null).setCancelable(true);
				} else {
					Intent intent = new Intent("com.evteza.broadcast.session");
					MyApplication.getInstance().sendBroadcast(intent);
				}
				break;
			case 1012:
				// Any status here shows the message; unlike 1011 there is no session check.
				this.homeView.dismissLoadingDialog();
				MsgDialogHelper.showMessageDialog(this.homeView, 
					(String) message.obj, R.string.str_ok, null).setCancelable(true);
				break;
			case 1015:
			case 1016:
				this.homeView.dismissLoadingDialog();
				// arg1 20 opens the recharge dialog with the message, 7 broadcasts the session
				// intent, and any other status shows the message in an OK dialog.
				if (message.arg1 != 7) {
					if (message.arg1 != 20) {
						MsgDialogHelper.showMessageDialog(this.homeView, 
							(String) message.obj, R.string.str_ok, null).setCancelable(true);
					} else {
						GameHomeView.showRechargeDialog(this.homeView, (String) message.obj);
						return;
					}
				} else {
					Intent intent = new Intent("com.evteza.broadcast.session");
					MyApplication.getInstance().sendBroadcast(intent);
				}
				break;
			case 2019:
				this.homeView.dismissLoadingDialog();
				// The effect dialog is built only while toolEffectDialog is null, so a second 2019 or
				// 2020 shows nothing new. Its listener carries 2006 for bomb and 2007 for restore.
				if (this.homeView.toolEffectDialog == null) {
					this.homeView.toolEffectDialog = new ToolEffectDialog(this.homeView, this.homeView.getParent(), 
						EffectConfig.bombDurations, EffectConfig.bombImages, 
						new GameHomeActionListener(this.homeView, 2006),
						R.layout.game_tool_effect_bomb_view);
				}
				break;
			case 2020:
				this.homeView.dismissLoadingDialog();
				if (this.homeView.toolEffectDialog == null) {
					this.homeView.toolEffectDialog = new ToolEffectDialog(this.homeView, this.homeView.getParent(), 
						EffectConfig.restoreDurations, EffectConfig.restoreImages, 
						new GameHomeActionListener(this.homeView, 2007),
						R.layout.game_tool_effect_restore_view);
				}
				break;
			// Countdown tick, redrawing the remaining time.
			case 1:
				GameHomeView.updateCountdown(this.homeView);
				break;
			default:
				break;
		}
	}
}
