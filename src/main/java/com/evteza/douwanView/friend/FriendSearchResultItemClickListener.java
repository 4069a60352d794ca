/*
 * Opens the detail page for a tapped search result, after a network check. When the tapped user's
 * douwanNo equals the logged-in user's, the home screen switches to the user tab instead.
 * Otherwise FriendInfoView is started under FriendGroupTab.infoTag with source_flag 2 and the
 * douwanNo. A tap while that tag is already on top of findGroupTab does nothing.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

/**
 * 搜索结果列表单击事件
 */
final class FriendSearchResultItemClickListener implements AdapterView.OnItemClickListener {
	
	private FriendSearchResultListView listView;
	
	// 构造
	FriendSearchResultItemClickListener(FriendSearchResultListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!NetworkUtil.checkNetworkAndPrompt(listView)) {
			return;
		}

		// 得到选择的选项
		if (listView.resultItems != null && listView.resultItems.size() > position && listView.resultItems.get(position) != null) {
			// This is reached only for an in-range, non-null row; taps on other positions do
			// nothing.
			RankUser user = (RankUser) listView.resultItems.get(position);
			String clickDouwanNo = user.getDouwanNo();
			// 点击的是自己时显示个人页
			UserInfo userInfo = MyApplication.getInstance().getUserInfo();
			// Missing user info or a blank douwanNo never matches, so such taps open the detail
			// page.
			if (userInfo != null 
					&& !StringUtils.isBlank(userInfo.getDouwanNo())
					&& userInfo.getDouwanNo().equals(clickDouwanNo)) {
				DouwanHome.showUserTab();
			} else {
				if (!listView.findGroupTab.isTopTag(FriendGroupTab.infoTag)) {
					Intent intent = (new Intent(listView, FriendInfoView.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					// 来源于查找
					bundle.putInt("source_flag", 2);
					// 对玩号
					bundle.putString("douwanNo", clickDouwanNo);
					intent.putExtras(bundle);
					Window window = listView.parentGroup.getLocalActivityManager().startActivity(FriendGroupTab.infoTag, intent);
					View infoView = window.getDecorView();
					infoView.setTag(FriendGroupTab.infoTag);
					listView.findGroupTab.showView(infoView);
				}
			}
		}
	}

}
