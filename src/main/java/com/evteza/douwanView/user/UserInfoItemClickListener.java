/*
 * Opens the photo viewer for a tapped album photo. It looks the photo up in the shared
 * PhotoGalleryAdapter.photos list and ignores positions past its end and photos without a URL. It
 * then starts UserPhotoView inside the parent tab with the position as selectId and pushes the
 * viewer's page.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.util.StringUtils;

import java.util.ArrayList;

/**
 * <p>个人信息编辑时选中的相册照片监听器</p>
 */
final class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
	
	private UserInfoActivity activity;

	UserInfoItemClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList photos = PhotoGalleryAdapter.photos;
		if(photos == null || photos.size() <= position)
			return;

		PhotoInfo photoInfo = (PhotoInfo) photos.get(position);
		if(photoInfo == null || StringUtils.isEmpty(photoInfo.getPhotoUrl())) {
			return;
		}

		// 点击图片进行用户相册展示
		Intent intent = new Intent(activity, UserPhotoView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle data = new Bundle();
		// The position is passed on as selectId, the same index into PhotoGalleryAdapter.photos
		// that UserPhotoView's selection and delete listeners use.
		data.putInt("selectId", position);
		intent.putExtras(data);
		Window window = activity.parentGroup.getLocalActivityManager().startActivity(UserGroupTab.TAG_USER_PHOTO, intent);
   		View decorView = window.getDecorView();
		decorView.setTag(UserGroupTab.TAG_USER_PHOTO);
		((UserGroupTab) activity.parentGroup).pushPage(decorView);
	}

}
