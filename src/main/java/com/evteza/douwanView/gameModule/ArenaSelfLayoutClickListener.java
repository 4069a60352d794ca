/*
 * Handles taps on the user's own row in the rank view. It acts only for rank type 1, and only when
 * selfRankText is non-null, non-empty and not "0". In that case it copies the current user's
 * douwan number and nickname from the application's user info onto the view and sends message
 * 1007, the same message a ranked row sends.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;

import com.evteza.douwanView.R;
import com.evteza.util.MyApplication;

final class ArenaSelfLayoutClickListener implements View.OnClickListener {

	private GameHomeMoreArenaRankView arenaView;

	ArenaSelfLayoutClickListener(GameHomeMoreArenaRankView view) {
		this.arenaView = view;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.layoutSelf://自己信息
			
			if(1!=arenaView.rankType){
				return;
			}else{//是擂台赛
				if(null!=arenaView.selfRankText&&!"0".equals(arenaView.selfRankText)&&!"".equals(arenaView.selfRankText)){//有积分
					arenaView.douwanNo = MyApplication.getInstance().getUserInfo().getDouwanNo();
					arenaView.nickName =MyApplication.getInstance().getUserInfo().getNickname();
					Message mMessage=new Message();
					mMessage.what=1007;
					arenaView.handler.sendMessage(mMessage);
					return;
				}
				return;
			}
		default:
			break;
		}
	}

}
