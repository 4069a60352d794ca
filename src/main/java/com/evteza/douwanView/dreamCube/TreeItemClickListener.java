package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.protocol.message.dream.DreamRankItem;

/**
 * 浇水记录的点击: 打开浇水者的资料页
 */
final class TreeItemClickListener implements AdapterView.OnItemClickListener {

	private DreamTreeInfoView treeInfoView;

	TreeItemClickListener(DreamTreeInfoView treeInfoView) {
		this.treeInfoView = treeInfoView;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (DreamTreeInfoView.dreamItems.size() > position
				&& DreamTreeInfoView.dreamItems.get(position) != null
				&& !treeInfoView.groupTab.isTopTagged(DreamGroupTab.wateringTreeToInfoTag)) {
			DreamRankItem item = (DreamRankItem) DreamTreeInfoView.dreamItems.get(position);
			Intent intent = new Intent(treeInfoView, FriendInfoView.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("douwanNo", item.getUser().getDouwanNo());
			// 6: 从梦想模块的浇水记录进入
			bundle.putInt("source_flag", 6);
			intent.putExtras(bundle);
			View view = treeInfoView.parentGroup.getLocalActivityManager()
					.startActivity(DreamGroupTab.wateringTreeToInfoTag, intent).getDecorView();
			view.setTag(DreamGroupTab.wateringTreeToInfoTag);
			treeInfoView.groupTab.pushView(view);
		}
	}
}
