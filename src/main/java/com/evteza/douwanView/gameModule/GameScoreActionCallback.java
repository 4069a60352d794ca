/*
 * Runs the score view's dialog action for the request code given at construction. 2000 and 2002
 * reload the score, 2001 posts message 1004 to eventHandler, and any other code does nothing.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;

final class GameScoreActionCallback implements ActionCallback {

	private GameScoreView scoreView;
	private int requestType;
	public GameScoreActionCallback(GameScoreView view,int type) {
		scoreView=view;
		requestType=-1;
		requestType=type;
	}
	@Override
	public final void onAction() {	
		switch (requestType) {
		case 2000:
		case 2002:
			scoreView.reloadScore();
			break;
		case 2001:
			Message sMessage=new Message();
			sMessage.what=1004;
			scoreView.eventHandler.sendMessage(sMessage);
			break;
		default:
			break;
		}			
	}

}
