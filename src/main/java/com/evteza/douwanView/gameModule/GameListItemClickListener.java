package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.data.model.game.GameInfo;

/**
 * 游戏 - 斗主、常规赛列表条目单击
 */
final class GameListItemClickListener implements AdapterView.OnItemClickListener{
	
	private GameHomeView homeView;
	GameListItemClickListener(GameHomeView view) {
		homeView=view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same one-off mapping as the routine list, but over allGames; the pick is stored in
		// routineGame and shown as view type 3.
		int selectedIndex=position-1;
		if(null==homeView.allGames||selectedIndex>=homeView.allGames.size()){
			return;
		}
		homeView.routineGame=(GameInfo)homeView.allGames.get(selectedIndex);
		homeView.pendingGameId=homeView.routineGame.getGameId();
		homeView.viewType=3;
		GameHomeView.refreshRoutineScreenShots(homeView, homeView.routineGame);
		
		Message sMessage=new Message();
		sMessage.what=0;
		sMessage.arg1=homeView.viewType;
		homeView.uiHandler.sendMessage(sMessage);
	}

}
