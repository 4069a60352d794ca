/*
 * Turns game_module_action and load_progress_action broadcasts into uiHandler messages, filtered
 * by the home view's current viewType. The game_id_key extra defaults to -2, and -1 matches every
 * screen. Lord and detail screens also react to their own game's id. List refreshes post 4 or 9,
 * detail refreshes post 5 (lord) or 6 (routine), and progress updates post 3 (lord) or 2
 * (routine).
 */
package com.evteza.douwanView.gameModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 游戏模块功能的广播接受者
 */
final class GameModuleReceiver extends BroadcastReceiver {

	private GameHomeView homeView;
	GameModuleReceiver(GameHomeView view){
		homeView=view;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(action.equals("game_module_action")){//刷新列表
			int id=intent.getIntExtra("game_id_key", -2);
			String logText="刷新游戏列表onReceive id:"+id;
			int mGameHomeViewType = homeView.viewType;
			switch (mGameHomeViewType) {
			case 0:// 游戏列表
				// The game list also refreshes on -3, while the my-games list refreshes only on
				// -1.
				if(-1==id||-3==id){
					Message msg=new Message();
					msg.what=4;
					homeView.uiHandler.sendMessage(msg);
				}
				break;
			case 1:// 我的游戏列表
				if(-1==id){
					Message msg=new Message();
					msg.what=9;
					homeView.uiHandler.sendMessage(msg);
				}
				break;
			case 2:// 斗主
				if(null!=homeView.lordGameDetail){
					int tempId=homeView.lordGameDetail.getGameId();
					String enterText="onReceive 擂台赛enter,tempId:"+tempId;
					if(-1==id||tempId==id){
						Message msg=new Message();
						msg.what=5;
						homeView.uiHandler.sendMessage(msg);
					}
				}
				break;
			case 3:
			case 4:// 常规赛详情
				if(null!=homeView.routineGame){
					int tempId=homeView.routineGame.getGameId();
					String enterText="onReceive 常规赛enter,tempId:"+tempId;
					// For example, id 42 while routineGame has id 42 posts 6; id 7 posts nothing.
					if(-1==id||tempId==id){
						Message msg=new Message();
						msg.what=6;
						homeView.uiHandler.sendMessage(msg);
					}
				}
				break;
			default:
				break;
			}
		}else if(action.equals("load_progress_action")){//更新条目进度
			// Progress updates are routed only on lord and detail screens; list views ignore them.
			int id=intent.getIntExtra("game_id_key", -2);
			int mGameHomeViewType = homeView.viewType;
			switch (mGameHomeViewType) {
			case 2:// 斗主
				if(null!=homeView.lordGameDetail){
					int tempId=homeView.lordGameDetail.getGameId();
					if(-1==id||id==tempId){
						Message msg=new Message();
						msg.what=3;
						homeView.uiHandler.sendMessage(msg);
					}
				}
				break;
			case 3:
			case 4:// 游戏详情
				if(null!=homeView.routineGame){
					int tempId=homeView.routineGame.getGameId();
					if(-1==id||id==tempId){
						Message msg=new Message();
						msg.what=2;
						homeView.uiHandler.sendMessage(msg);
					}}
				break;
			default:
				break;
			}
		}
	}
}
