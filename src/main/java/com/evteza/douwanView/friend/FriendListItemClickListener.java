/*
 * Opens a user's detail page when a row of the friend or fans list is tapped, after checking the
 * network. The user is taken from friendItems while the friend side is showing, and from
 * watcherItems otherwise. FriendInfoView is then started inside the activity group under
 * FriendGroupTab.infoTag, and the window's decor view is handed to friendGroupTab to display.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.protocol.message.friend.RankUser;

final class FriendListItemClickListener implements AdapterView.OnItemClickListener {
	
	private FriendListView listView;
	
	FriendListItemClickListener(FriendListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 检测网络可用性
		if (!NetworkUtil.checkNetworkAndPrompt(listView)) return;

		Intent intent = (new Intent(listView, FriendInfoView.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// source_flag 1 marks this list as the origin; the search result list passes 2.
		bundle.putInt("source_flag", 1);
		// 选择的好友
		if (listView.showingFriends && listView.friendItems != null && listView.friendItems.size() > position
				&& listView.friendItems.get(position) != null) {
			bundle.putString("douwanNo", ((RankUser) listView.friendItems.get(position)).getDouwanNo());
		} else if (listView.watcherItems != null && listView.watcherItems.size() > position
				&& listView.watcherItems.get(position) != null) {
			// 选择的关注
			bundle.putString("douwanNo", ((RankUser) listView.watcherItems.get(position)).getDouwanNo());
		}
		// If neither list has an entry at this position, the intent carries only source_flag and
		// no douwanNo.
		intent.putExtras(bundle);
		// 打开好友详情
		Window window = listView.activityGroup.getLocalActivityManager().startActivity(FriendGroupTab.infoTag,
				intent);
		View infoView = window.getDecorView();
		infoView.setTag(FriendGroupTab.infoTag);
		listView.friendGroupTab.showView(infoView);
	}

}
