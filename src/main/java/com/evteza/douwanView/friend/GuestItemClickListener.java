package com.evteza.douwanView.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

/**
 * 访客列表单击事件
 */
final class GuestItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The guest's profile gets its own id, so it does not replace the profile the guest list was
	 * opened from.
	 */
	private static final String guestInfoTag = "guest_info";

	private FriendGuestListView listView;

	// 构造
	GuestItemClickListener(FriendGuestListView listView) {
		this.listView = listView;
	}

	/**
	 * Opens the guest's profile in the same tab group, or the user tab for the signed-in user.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtil.checkNetworkAndPrompt(listView)) {
			return;
		}
		if (listView.items == null || listView.items.size() <= position
				|| listView.items.get(position) == null) {
			return;
		}
		String clickDouwanNo = ((RankUser) listView.items.get(position)).getDouwanNo();
		// 点击的是自己时显示个人页
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		if (userInfo != null && !StringUtils.isBlank(userInfo.getDouwanNo())
				&& userInfo.getDouwanNo().equals(clickDouwanNo)) {
			DouwanHome.showUserTab();
			return;
		}
		Intent intent = (new Intent(listView, FriendInfoView.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("source_flag", listView.sourceFlag);
		bundle.putString("douwanNo", clickDouwanNo);
		// 来源于访客列表
		bundle.putString("from", "from_guest_list");
		intent.putExtras(bundle);
		listView.openTabActivity(guestInfoTag, intent);
	}

}
