/*
 * Turns a tap on an arena rank row into a user selection. The row's RankEntry supplies the douwan
 * number and nickname, which are stored on the rank view. Message 1007 is then sent to the view's
 * handler, which passes the selection to onRankUserSelected.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.protocol.bean.rank.RankEntry;

/**
 * 好友信息
 * 
 */
final class ArenaRankItemClickListener implements AdapterView.OnItemClickListener {

	private GameHomeMoreArenaRankView arenaView;
	ArenaRankItemClickListener(GameHomeMoreArenaRankView view) {
		arenaView=view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one: position 3 reads rankItems index 2, and that index is
		// kept in pendingPage.
		arenaView.pendingPage=position-1;
		arenaView.rankDataHolder = (RankEntry) arenaView.rankItems.get(arenaView.pendingPage);
		arenaView.douwanNo=arenaView.rankDataHolder.getUser()
				.getDouwanNo();
		arenaView.nickName = arenaView.rankDataHolder.getUser()
				.getNickname();
		Message mMessage=new Message();
		mMessage.what=1007;
		arenaView.handler.sendMessage(mMessage);
	}
}
