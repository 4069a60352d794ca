/*
 * Handles taps on the score rank list. A tap on the signed-in user's own row asks DouwanHome to
 * show the user tab. A tap on any other row opens FriendInfoView for that user inside the group
 * tab.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.protocol.message.dream.ScoreRankItem;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

final class ScoreRankItemClickListener implements
		android.widget.AdapterView.OnItemClickListener{

	private DreamScoreRankView scoreRankView;
	
	ScoreRankItemClickListener(DreamScoreRankView scoreRankView){
		this.scoreRankView = scoreRankView;
	}
	/**
	 * A row is used only when rankItems holds a non-null entry at position, which keeps get in
	 * range for taps past the loaded data.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 如果列表中位置有效
		if (scoreRankView.rankItems != null && scoreRankView.rankItems.size() > position
				&& scoreRankView.rankItems.get(position) != null) {
			// 根据当前位置，获取用户ID
			String clickedUid = ((ScoreRankItem) scoreRankView.rankItems
					.get(position)).getUser().getDouwanNo();
			// 取得当前登陆用户信息
			UserInfo userProfile = MyApplication.getInstance().getUserInfo();
			// 如果登陆用户满足登陆要求,且点击的是自己列表项.
			if (userProfile != null
					&& !StringUtils.isBlank(userProfile.getDouwanNo())
					&& userProfile.getDouwanNo().equals(clickedUid)) {
				// 交给外层控制用户页切换.
				DouwanHome.showUserTab();
			} else if (!scoreRankView.groupTab.isTopTagged(DreamGroupTab.dreamerInfoTag)) {
				// Reached only when the row is not the user's own and the dreamer info view is not
				// already on top, so repeated taps do not stack copies.
				Intent intent = new Intent(scoreRankView,
						FriendInfoView.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ScoreRankItem item = (ScoreRankItem) scoreRankView.rankItems
						.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("douwanNo", item.getUser().getDouwanNo());
				// The clicked user's douwanNo is passed together with source_flag 3.
				bundle.putInt( "source_flag", 3);
				intent.putExtras(bundle);
				View infoView = scoreRankView.parentGroup
						.getLocalActivityManager()
						.startActivity(DreamGroupTab.dreamerInfoTag, intent)
						.getDecorView();
				// Tagging the pushed view with dreamerInfoTag is what the isTopTagged check above
				// compares against on the next tap.
				infoView.setTag(DreamGroupTab.dreamerInfoTag);
				scoreRankView.groupTab.pushView(infoView);
			}
		}
	}
}
