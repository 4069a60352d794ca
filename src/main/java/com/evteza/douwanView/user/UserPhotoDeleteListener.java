/*
 * Handles the reply to deleting the photo selected in UserPhotoView. On success it removes that
 * index from the shared PhotoGalleryAdapter.photos, hands the list back to the viewer's adapter,
 * moves the selection back by one and updates the count label. If no photos remain, it disables
 * the avatar and delete buttons, clears the avatar URL and pops back to the previous page.
 * Otherwise the first remaining photo's URL becomes the avatar URL. Failures show a dialog, or on
 * status 7 send the session broadcast.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.util.MyApplication;

/**
 * <p>确认删除回调</p>
 */
final class UserPhotoDeleteListener implements ResponseCallback {
	
	private UserPhotoView photoView;

	UserPhotoDeleteListener(UserPhotoView photoView) {
		this.photoView = photoView;
	}
	
	@Override
	public final void onError(int errorCode) {
		UserPhotoView.dismissProgress(photoView);
		MsgDialogHelper.showMessageDialog(photoView, photoView.resources.getString(R.string.not_response), R.string.bt_cancel, null);
	}
	
	@Override
	public final void onResponse(BaseResponse response) {
		UserPhotoView.dismissProgress(photoView);

		ServerResponse serverResponse = (ServerResponse) response;
        if (serverResponse.getStatus() == 0) {
        	// 删除成功后移除列表中的照片并刷新界面
        	ToastHelper.showWithIcon(photoView, R.drawable.ok_msg, R.string.to_del_success, Toast.LENGTH_LONG);
        	// A selectId past the end, such as 3 in a list of 3, removes nothing and leaves the
        	// screen as it was.
        	if(PhotoGalleryAdapter.photos == null || PhotoGalleryAdapter.photos.size() <= photoView.selectId) {
        		return;
        	}
        	PhotoGalleryAdapter.photos.remove(photoView.selectId);
        	// setPhotos is what updates the adapter's cached count; notifyDataSetChanged alone
        	// would leave the old size.
        	photoView.adapter.setPhotos(PhotoGalleryAdapter.photos);
        	photoView.adapter.notifyDataSetChanged();
        	// 删除后，设置当前选中的index为删除的index-1
        	if(photoView.adapter.getCount() > photoView.selectId-1) {
        		// Example: deleting index 2 of 4 photos leaves 3, and since 3 > 1, index 1 is
        		// selected, the photo just before the deleted one.
        		photoView.gallery.setSelection(photoView.selectId-1, true);
            }
        	// The first photo has no previous one: the gallery stays at 0, which now holds the next
        	// photo, and sees no change, so the photo shown is selected here.
        	if(photoView.selectId == 0) {
        		photoView.gallery.getOnItemSelectedListener().onItemSelected(photoView.gallery, null, 0, 0);
        	}
        	photoView.sumText.setText(String.valueOf(photoView.adapter.getCount()));
        	if(photoView.adapter.getCount() == 0) {
        		photoView.setHeaderButton.setClickable(false);
        		photoView.deleteButton.setClickable(false);
        		
        		MyApplication.getInstance().getUserInfo().setAvatarUrl("");
    			// 返回用户信息界面
    			((UserGroupTab) photoView.getParent()).popPage();
        	}
        	// 设置用户的头像
        	if (PhotoGalleryAdapter.photos.size() > 0) {
        		// Photo 0 serves as the avatar, matching UserPhotoSetAvatarListener, which moves a
        		// newly set avatar to the front of the list.
        		MyApplication.getInstance().getUserInfo().setAvatarUrl(((PhotoInfo) PhotoGalleryAdapter.photos.get(0)).getPhotoUrl());
        	}
        } else {
			UserPhotoView.dismissProgress(photoView);
        	ErrorResponse errorResponse = (ErrorResponse) serverResponse;
			// The message is kept in errorMessage. Result code 7 sends the session broadcast instead
			// of showing a dialog.
			photoView.errorMessage = errorResponse.getMessage();

			// 结果码7时发送会话广播
			if (errorResponse.getStatus() != 7) {
				MsgDialogHelper.showMessageDialog(photoView, photoView.errorMessage, R.string.bt_cancel, null);
			} else {
				Intent sessionIntent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(sessionIntent);
			}
        }
	}

}
