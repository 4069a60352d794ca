/*
 * Action for the confirm button of the photo-delete dialog; it passes the stored UserPhotoView to
 * the static UserPhotoView.requestDeletePhoto.
 */
package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * <p>删除照片确认监听器</p>
 */
public final class PhotoDeleteConfirmListener implements ActionCallback {

	private UserPhotoView photoView;

	public PhotoDeleteConfirmListener(UserPhotoView photoView) {
		this.photoView = photoView;
	}
	
	@Override
	public final void onAction() {
		// Confirming deletes the selected photo.
		UserPhotoView.requestDeletePhoto(photoView);
	}

}
