/*
 * Posts message 1010 to the adapter's handler, carrying the bonusItems element at the index given
 * by the id of the view stored at construction, not the clicked view.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * 上期奖品详情单击事件监听类
 */
final class GameHomeBonusClickListener implements View.OnClickListener {

	private GameHomeBonusAdapter adapter;
	private List bonusItems;
	private View view;
	GameHomeBonusClickListener(GameHomeBonusAdapter adapter,List bonusItems,View view) {
		this.adapter=adapter;
		this.bonusItems=bonusItems;
		this.view=view;
	}
	
	@Override
	public void onClick(View v) {
		String logText="点击了上期奖品:"+v.getId();
		Message sMessage=new Message();
		sMessage.what=1010;
		sMessage.obj=bonusItems.get(view.getId());
		adapter.handler.sendMessage(sMessage);

	}

}
