package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * <p>异常界面监听器</p>
 */
public final class UserPhotoViewListener implements ActionCallback {

	private UserPhotoView photoView;

	public UserPhotoViewListener(UserPhotoView photoView) {
		this.photoView = photoView;
	}
	
	@Override
	public final void onAction() {
		// Confirming deletes the selected photo.
		UserPhotoView.requestDeletePhoto(photoView);
	}

}
