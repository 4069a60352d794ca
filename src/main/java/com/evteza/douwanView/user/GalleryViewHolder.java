/*
 * Holds the image view of one cell in UserPhotoGalleryAdapter's gallery.
 */
package com.evteza.douwanView.user;

import android.widget.ImageView;

/**
 * <p>列表界面View缓存Holder</p>
 */
final class GalleryViewHolder {
	
	ImageView image;

}
