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
import com.evteza.util.MyApplication;

/**
 * <p>设置头像回调</p>
 */
final class UserPhotoSetAvatarListener implements ResponseCallback {
	
	private UserPhotoView photoView;

	UserPhotoSetAvatarListener(UserPhotoView photoView) {
		this.photoView = photoView;
	}
	
	@Override
	public final void onError(int errorCode) {
		UserPhotoView.dismissProgress(photoView);
		MsgDialogHelper.showMessageDialog(photoView, photoView.resources.getString(R.string.not_response), R.string.bt_cancel, null);
	}

	@Override
	public final void onResponse(BaseResponse response) {
		// The dialog is dismissed first on every path.
		UserPhotoView.dismissProgress(photoView);
		ServerResponse serverResponse = (ServerResponse) response;
        if (serverResponse.getStatus() == 0) {
        	ToastHelper.showWithIcon(photoView, R.drawable.ok_msg, R.string.to_set_success, Toast.LENGTH_LONG);
        	// Moves the chosen photo to the front of the shared list, in line with the first photo
        	// being used as the avatar.
        	PhotoGalleryAdapter.moveToFront(photoView.selectId);
        	// The viewer shows the new order from the front, where the photo now is, so a delete
        	// then removes the photo shown.
        	photoView.gallery.setAdapter(photoView.adapter);
        } else {
			UserPhotoView.dismissProgress(photoView);
        	ErrorResponse errorResponse = (ErrorResponse) serverResponse;
			// The error text is kept in errorMessage. Result code 7 sends the session broadcast
			// instead of showing a dialog.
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
