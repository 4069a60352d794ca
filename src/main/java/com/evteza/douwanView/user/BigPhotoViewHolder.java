/*
 * Keeps a full-size photo page's image and progress bar so UserPhotoAdapter can reuse inflated
 * pages.
 */
package com.evteza.douwanView.user;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * <p>图片数据Holder(UserPhotoAdapter使用)</p>
 */
final class BigPhotoViewHolder {
	
	ImageView image;
	ProgressBar progressBar;
	
}
