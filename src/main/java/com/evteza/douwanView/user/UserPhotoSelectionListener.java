/*
 * Tracks the photo selected in the viewer's gallery. It stores the position as selectId and shows
 * it one-based in the switcher. If the shared list has that index, it also stores the photo's id
 * as an int in currentPhotoId. The delete and set-avatar callbacks act on selectId.
 */
package com.evteza.douwanView.user;

import android.view.View;
import android.widget.AdapterView;

import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.util.StringUtils;

/**
 * <p>图片选中事件监听器</p>
 */
final class UserPhotoSelectionListener implements AdapterView.OnItemSelectedListener {
	
	private UserPhotoView photoView;

	UserPhotoSelectionListener(UserPhotoView photoView) {
		this.photoView = photoView;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		photoView.selectId = position;
		photoView.photoSwitcher.setText(String.valueOf(photoView.selectId+1));
		if(PhotoGalleryAdapter.photos == null || PhotoGalleryAdapter.photos.size() <= position)
			return;
		PhotoInfo photoInfo = (PhotoInfo) PhotoGalleryAdapter.photos.get(position);
		if(photoInfo != null) {
			photoView.currentPhotoId = StringUtils.toInt(photoInfo.getPhotoId());
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {}

}
