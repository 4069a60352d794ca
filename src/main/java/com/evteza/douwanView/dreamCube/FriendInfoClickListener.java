/*
 * Avatar click handler for DreamTreeOtherInfoView that opens the target user's FriendInfoView
 * inside the same DreamGroupTab, starting it through the group's LocalActivityManager and pushing
 * its root view.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.evteza.douwanView.friend.FriendInfoView;

final class FriendInfoClickListener implements OnClickListener {
	
	private DreamTreeOtherInfoView view;
	
    /**
     * @param infoView DreamTreeOtherInfoView
     */
    FriendInfoClickListener(DreamTreeOtherInfoView infoView) {
        this.view = infoView;
    }
	
	
	@Override
	public void onClick(View v) {
		view.groupTab = (DreamGroupTab) view.parentGroup;
		// Does nothing when that profile view is already on top, so repeated taps push no
		// duplicates.
		if (!view.groupTab.isTopTagged(DreamGroupTab.otherTreeToInfoTag)) {
	        Intent intent = new Intent(view,
	                FriendInfoView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	         // 创建Tab切换子Activity，并容纳到group显示
	         Bundle bundle = new Bundle();
	         // Passes the target's number as douwanNo, plus fixed source_flag and
	         // flag_tree_to_info values.
	         bundle.putString("douwanNo", view.targetUid);
	         bundle.putInt("source_flag",10);
	         bundle.putBoolean("flag_tree_to_info", true);
	         intent.putExtras(bundle);
	         Window window = view.parentGroup.getLocalActivityManager()
	                 .startActivity(DreamGroupTab.otherTreeToInfoTag, intent);
	         View rootView = window.getDecorView();
	         // The root view is tagged with the same tag isTopTagged checks, which makes the
	         // duplicate guard work.
	         rootView.setTag(DreamGroupTab.otherTreeToInfoTag);
	         view.groupTab.pushView(rootView);

		}

	}

}
