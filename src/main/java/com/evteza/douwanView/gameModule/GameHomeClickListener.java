/*
 * Routes every tap on the game home screen by view id. Tab buttons set homeView.viewType and post
 * message 0 to uiHandler with that type in arg1. Start buttons switch on the game's DownloadState
 * to download, install or pause it; any other state goes on to play. Delete buttons open a delete
 * dialog with request code 2017 (lord) or 2018 (routine). The more and rank buttons start
 * GameHomeMoreArenaRankView inside the parent activity group, with a bundle describing which rank
 * to show. Lord handlers read lordGameDetail and routine handlers read routineGame.
 */
package com.evteza.douwanView.gameModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.evteza.data.model.game.DownloadState;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.network.RequestManager;

/**
 * 主界面各种点击事件监听类
 */
final class GameHomeClickListener implements View.OnClickListener{

	private GameHomeView homeView;

	GameHomeClickListener(GameHomeView view) {
		homeView=view;
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// One Message is built up front and used by whichever branch posts to uiHandler; branches
		// that don't post leave it unsent.
		Message sMessage=new Message();
		if (R.id.btnGameList == viewId) {
			homeView.viewType=0;
			sMessage.what=0;
			sMessage.arg1=homeView.viewType;
			homeView.uiHandler.sendMessage(sMessage);
		}else if(R.id.btnGameListMy == viewId){//我的游戏列表
			homeView.viewType=1;
			// Any delete in progress is cleared through clearDeleteInProgress before the my-games
			// list is shown.
			if(true==homeView.deleteInProgress){
				GameHomeView.clearDeleteInProgress(homeView);
			}
			// Only an empty routineGames list triggers building the list and loading page "1";
			// later visits reuse the items already loaded.
			if(homeView.routineGames.size()<=0){//加载数据
				homeView.buildRoutineList();
				homeView.loadRoutinePage("1", false);
			}
			
			sMessage.what=0;
			sMessage.arg1=homeView.viewType;
			homeView.uiHandler.sendMessage(sMessage);
		}else if (R.id.btnLord == viewId) {
			// The current type is saved in previousViewType before switching to 2, recording which
			// view the lord screen was opened from.
			homeView.previousViewType=homeView.viewType;
			homeView.viewType=2;
			sMessage.what=0;
			sMessage.arg1=homeView.viewType;
			homeView.uiHandler.sendMessage(sMessage);
		}
		else if (R.id.btnStartLord == viewId) {
			// The tap is ignored while no lord game detail is loaded.
			if (null != homeView.lordGameDetail) {
				DownloadState downLoadState = homeView.lordGameDetail.getDownType();
				int gameId = homeView.lordGameDetail.getGameId();

				// Not downloaded, update pending or paused start the download; a downloaded game
				// is installed; a running download is paused.
				if (DownloadState.GameDown_Type_NoDown == downLoadState
						|| DownloadState.GameDown_Type_Update == downLoadState
						|| DownloadState.GameDown_Type_Pause == downLoadState) {
					// 未下载、更新、暂停
					GameHomeView.downloadApk(homeView, gameId, homeView.lordGameDetail);
				} else if (DownloadState.GameDown_Type_HasDown == downLoadState) {// 已下载
					GameHomeView.installApk(homeView, gameId);
				} else if (DownloadState.GameDown_Type_Downing == downLoadState) {// 玩命下载
					GameHomeView.pauseDownloadApk(homeView, gameId, homeView.lordGameDetail);
				} else {
					// For any other download state, a countdown of zero or less posts message 1006
					// with the empty-lord string; a positive countdown opens the prompt dialog
					// instead.
					long remainingMillis = homeView.countdownRemainingMillis;
					if (remainingMillis <= 0) {// 无斗主情况
						sMessage.what = 1006;
						sMessage.obj = homeView.resources
								.getString(R.string.str_lord_data_empty);
						homeView.uiHandler.sendMessage(sMessage);
					} else {
						GameHomeView.showPromptDialog(homeView);
					}

				}

			}

		} else if (R.id.tvDeleteGameLord == viewId) {// 删除我的斗主游戏
			GameHomeView.showDeleteDialog(homeView, 2017);
		} else if (R.id.btnMoreLord == viewId) {// 查看更多
			GameModuleActivityGroup parent = (GameModuleActivityGroup) homeView
					.getParent();
			// The rank activity starts only if the group doesn't already host RANK_VIEW_ID, so
			// repeated taps don't start a second copy.
			if (!parent.hasActivity(GameModuleActivityGroup.RANK_VIEW_ID)) {
				if (null != homeView.lordGameDetail) {
					String logText = "擂台赛查看更多： mGameHomeViewType:"
							+ homeView.viewType;
					Intent intent = new Intent(homeView,
							GameHomeMoreArenaRankView.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					// The bundle tells the rank view its source view type, arena rank type 1,
					// source group 0 and back type 0, along with the game and lord ids from the
					// detail.
					bundle.putInt("game_home_view_src_key",
							homeView.viewType);
					bundle.putInt("game_id_key",
							homeView.lordGameDetail.getGameId());
					bundle.putInt("game_rank_type_key", 1);
					bundle.putInt("game_rank_src_group_key", 0);
					bundle.putInt("game_loard_id_key",
							homeView.lordGameDetail.getLordId());
					bundle.putInt("game_rank_back_type_key", 0);
					intent.putExtras(bundle);
					// The LocalActivityManager starts the rank activity under RANK_VIEW_ID; its
					// decor view is tagged with that id and handed to the group to display.
					Window window = parent.getLocalActivityManager()
							.startActivity(GameModuleActivityGroup.RANK_VIEW_ID, intent);
					View decorView = window.getDecorView();
					decorView.setTag(GameModuleActivityGroup.RANK_VIEW_ID);
					parent.showView(decorView);

				}

			}
		}
		/************************ 常 规 赛 ********************************/
		else if (R.id.btnStartRoutine == viewId) {// 常规赛游戏开始按钮
			DownloadState downLoadState = homeView.routineGame
					.getDownType();
			int gameId = homeView.routineGame.getGameId();

			if (DownloadState.GameDown_Type_NoDown == downLoadState
					|| DownloadState.GameDown_Type_Update == downLoadState
					|| DownloadState.GameDown_Type_Pause == downLoadState) {
				// 未下载、更新、暂停
				GameHomeView.downloadApk(homeView, gameId, homeView.routineGame);

			} else if (DownloadState.GameDown_Type_HasDown == downLoadState) {// 已下载
				GameHomeView.installApk(homeView, gameId);
			} else if (DownloadState.GameDown_Type_Downing == downLoadState) {// 玩命下载
				GameHomeView.pauseDownloadApk(homeView, gameId, homeView.routineGame);

			} else {// 常规赛
				// With no network available, the tap does nothing.
				if (NetworkUtil.isNetworkAvailable(homeView)) {
					// The joining flag blocks repeat taps while a match is pending;
					// GameStartTimeoutTask clears it again.
					if (!GameModuleActivityGroup.isJoiningGame()) {
						GameModuleActivityGroup.setJoiningGame(true);
						// 进入匹配队列
						homeView.gameLogic.enterMatchQueue(gameId);
						// 设置游戏信息
						GameModuleActivityGroup.setCurrentGame(0,0,gameId);
                
						// 请求超时 5 分钟
						RequestManager.getInstance().setTimeout(5 * 60 * 1000);
        		
						// GameStartTimeoutTask is the task that later clears the joining flag and
						// dismisses this loading dialog.
						homeView.showLoadingDialog();
						GameHomeView.startGame(homeView, homeView.routineGame);
					}
				}
			}
		} else if (R.id.tvDeleteGameRoutine == viewId) {// 删除我的常规赛游戏
			GameHomeView.showDeleteDialog(homeView, 2018);
		} else if (R.id.btnLookRankRoutine == viewId) {// 查看常规赛排行榜
			GameModuleActivityGroup parent = (GameModuleActivityGroup) homeView
					.getParent();
			// The same duplicate check applies as for the lord rank button.
			if (!parent.hasActivity(GameModuleActivityGroup.RANK_VIEW_ID)) {
				String logText = "常规赛查看更多： mGameHomeViewType:"
						+ homeView.viewType;
				Intent intent = new Intent(homeView,
						GameHomeMoreArenaRankView.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("game_home_view_src_key",
						homeView.viewType);
				// Routine rank uses type 0 and puts the routine game id under both the game id key
				// and the lord id key.
				bundle.putInt("game_rank_type_key", 0);
				bundle.putInt("game_rank_src_group_key", 0);
				bundle.putInt("game_id_key",
						homeView.routineGame.getGameId());
				bundle.putInt("game_loard_id_key",
						homeView.routineGame.getGameId());
				bundle.putInt("game_rank_back_type_key", 0);
				intent.putExtras(bundle);
				Window window = parent.getLocalActivityManager().startActivity(
						GameModuleActivityGroup.RANK_VIEW_ID, intent);
				View decorView = window.getDecorView();
				decorView.setTag(GameModuleActivityGroup.RANK_VIEW_ID);
				parent.showView(decorView);
			}

		}
	}

}
