/*
 * Handles taps on the dream rank list in DreamTreeMainView. The signed-in user's own row opens
 * DreamTreeInfoView with their dream text and dream value. Any other row opens
 * DreamTreeOtherInfoView with that user's number, avatar, nickname and watering message. Each view
 * is started through the parent group's LocalActivityManager, then tagged and pushed onto
 * DreamGroupTab.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.protocol.message.dream.DreamRankItem;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

final class TreeMainItemClickListener implements AdapterView.OnItemClickListener {

	private DreamTreeMainView treeMainView;
	
	/**
	 * 排行榜点击事件
	 */
	TreeMainItemClickListener(DreamTreeMainView treeMainView){
		this.treeMainView = treeMainView;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// groupTab is taken from parentGroup again on every tap, before it is used below.
		treeMainView.groupTab = (DreamGroupTab) treeMainView.parentGroup;
		if (treeMainView.dreamItems != null
				&& treeMainView.dreamItems.size() > position
				&& treeMainView.dreamItems.get(position) != null) {
			String clickedUid = ((DreamRankItem) treeMainView.dreamItems.get(position)).getUser().getDouwanNo();
			UserInfo userProfile = MyApplication.getInstance().getUserInfo();

			// Ownership is decided by comparing treeMainView.userId with the clicked number. The
			// profile only has to exist and have a non-blank number.
			if (userProfile!= null && !StringUtils.isBlank(userProfile.getDouwanNo())
					&& treeMainView.userId.equals(clickedUid)) {
				// Skipped when the child list view is already on top, so repeated taps do not push
				// it twice.
				if (!treeMainView.groupTab.isTopTagged(DreamGroupTab.dreamChildListTag)) {
					Intent intent = new Intent(treeMainView,
							DreamTreeInfoView.class)
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("my_dream", treeMainView.myDream);
					// my_dream_value comes from the static dreamValue, which TreeMainLoadCallback
					// and TreeMainSaveCallback both set.
					bundle.putString("my_dream_value", DreamTreeMainView.dreamValue);
					intent.putExtras(bundle);
					View view = treeMainView.parentGroup
							.getLocalActivityManager()
							.startActivity(DreamGroupTab.dreamChildListTag, intent)
							.getDecorView();
					view.setTag(DreamGroupTab.dreamChildListTag);
					treeMainView.groupTab.pushView(view);
				}
			} else {
				if (!treeMainView.groupTab.isTopTagged(DreamGroupTab.dreamOtherTag)) {
					Intent intent = new Intent(treeMainView,
							DreamTreeOtherInfoView.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					DreamRankItem item = (DreamRankItem) treeMainView.dreamItems
							.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("uid", item.getUser().getDouwanNo());
					bundle.putString("dream_url", item
							.getUser().getAvatarUrl());
					bundle.putString("nick_name", item
							.getUser().getNickname());
					bundle.putString("water_msg", item.getMessage());
					intent.putExtras(bundle);
					View view = treeMainView.parentGroup
							.getLocalActivityManager()
							.startActivity(DreamGroupTab.dreamOtherTag, intent)
							.getDecorView();
					view.setTag(DreamGroupTab.dreamOtherTag);
					treeMainView.groupTab.pushView(view);
				}
			}
		}
	}

}
