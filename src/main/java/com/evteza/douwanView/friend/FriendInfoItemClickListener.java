/*
 * Opens the photo viewer for a tapped photo in a friend's album. It first checks the position
 * against photoItems. It then copies all photos into a PhotoListBean and sends it together with
 * the tapped position, so the viewer starts at that photo. The intent opens inside the user tab
 * group under TAG_USER_PHOTO.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.data.bean.PhotoListBean;
import com.evteza.douwanView.user.UserGroupTab;
import com.evteza.douwanView.user.UserPhotoView;

import java.util.ArrayList;

/**
 * 好友相册照片单击事件: 打开照片浏览
 */
final class FriendInfoItemClickListener implements AdapterView.OnItemClickListener {

	private FriendInfoView infoView;

	// 构造
	FriendInfoItemClickListener(FriendInfoView infoView) {
		this.infoView = infoView;
	}

	/**
	 * UserPhotoView shows the friend's photos when source_flag is the string "friendPhoto".
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null list or a position past its end ignores the tap. For example, position 5 with 5
		// photos does nothing.
		if (infoView.photoItems == null || infoView.photoItems.size() <= position) {
			return;
		}
		PhotoListBean photoBean = new PhotoListBean();
		// A new ArrayList goes into the bean, so later changes to photoItems do not reach it.
		photoBean.setPhotos(new ArrayList(infoView.photoItems));
		Intent intent = new Intent(infoView, UserPhotoView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("selectId", position);
		bundle.putString("source_flag", "friendPhoto");
		bundle.putSerializable("pohtoInfo", photoBean);
		intent.putExtras(bundle);
		infoView.openTabActivity(UserGroupTab.TAG_USER_PHOTO, intent);
	}

}
