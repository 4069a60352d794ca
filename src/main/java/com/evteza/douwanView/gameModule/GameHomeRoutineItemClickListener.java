/*
 * Maps a tap on a routine-list row to its GameInfo and stores it as routineGame, with its id in
 * pendingGameId. It then switches the home view to type 4, refreshes the screenshots and posts
 * message 0 with that type.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.data.model.game.GameInfo;

/**
 * 常规赛列表item项单击事件监听类
 */
final class GameHomeRoutineItemClickListener implements AdapterView.OnItemClickListener{

	private GameHomeView homeView;
	GameHomeRoutineItemClickListener(GameHomeView view) {
		homeView=view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 selects routineGames index 0; positions at or past the list size are ignored.
		int selectedIndex=position-1;
		if(null==homeView.routineGames||selectedIndex>=homeView.routineGames.size()){
			return;
		}
		homeView.routineGame=(GameInfo)homeView.routineGames.get(selectedIndex);
		homeView.pendingGameId=homeView.routineGame.getGameId();
		homeView.viewType=4;
			
		GameHomeView.refreshRoutineScreenShots(homeView, homeView.routineGame);
			
		Message sMessage=new Message();
		sMessage.what=0;
		sMessage.arg1=homeView.viewType;
		homeView.uiHandler.sendMessage(sMessage);
	}

}
