/*
 * Handles the reply to a photo upload from the photo guide. On success it saves the uploaded
 * bitmap twice in the local photo cache, once as the full image and once as its thumbnail, and
 * puts it in BitmapCache under the server path. It then records the new PhotoInfo in
 * UserGroupTab.uploadedPhoto and moves the tab to the user info page. Any failure only shows a
 * toast; status 7 gets no special handling here.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ImageLoader;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.protocol.message.user.PhotoUploadResponse;
import com.evteza.util.BitmapCache;
import com.evteza.util.BitmapUtil;
import com.evteza.util.DeviceUtil;
import com.evteza.util.StringUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * <p>写真上传回调处理</p>
 */
final class UserPhotoUploadCallback implements ResponseCallback {
	
	private UserPhotoGuideActivity activity;
	private Bitmap bitmap;

	UserPhotoUploadCallback(UserPhotoGuideActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void onError(int errorCode) {
		UserPhotoGuideActivity.dismissProgress(activity);
		ToastHelper.show(activity, R.string.not_response, Toast.LENGTH_LONG);
	}
	
	@Override
	public final void onResponse(BaseResponse response) {
		UserPhotoGuideActivity.dismissProgress(activity);

    	ServerResponse serverResponse = (ServerResponse) response;
    	if (serverResponse.getStatus() == 0) {
    		PhotoUploadResponse uploadResponse = (PhotoUploadResponse) serverResponse;
    		ToastHelper.showWithIcon(activity, R.drawable.ok_msg, R.string.addphotosuccess, Toast.LENGTH_LONG);
    		// Local file names come from the server path plus an underscore, passed through
    		// getFileName, so each cached file is named after its server path.
    		String localPath = DeviceUtil.getCachePath("photo", StringUtils.getFileName(uploadResponse.getPhotoPath() + "_"));
    		String photoPath = uploadResponse.getPhotoPath();
    		int dotIndex = photoPath.lastIndexOf(".");
    		// 缩略图路径：在扩展名前插入缩略图后缀
    		StringBuilder sb = new StringBuilder("");
    		// Example: a path ending in a.jpg becomes a + THUMB_SUFFIX + .jpg. If the path has no
    		// dot, the builder stays empty and the thumbnail name is built from the underscore
    		// alone.
    		if (dotIndex != -1) {
    			sb.append(photoPath.substring(0, dotIndex) + ImageLoader.THUMB_SUFFIX); 
    			sb.append(photoPath.substring(dotIndex, photoPath.length()));
    		}
			String smallPath = DeviceUtil.getCachePath("photo", StringUtils.getFileName(sb.toString() + "_"));
    		try{
	    		 // The full image is saved at quality 100 and the thumbnail at 80. A write failure
	    		 // is only printed, and the flow continues.
	    		 BitmapUtil.saveBitmap(localPath, bitmap, 100);
	    		 BitmapUtil.saveBitmap(smallPath, bitmap, 80);
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		
    		// 保存照片信息
    		PhotoInfo photoInfo = new PhotoInfo();
    		photoInfo.setPhotoUrl(uploadResponse.getPhotoPath());
    		photoInfo.setPhotoId(String.valueOf(uploadResponse.getPhotoId()));
    		
			// 添加上传后图片缓存
    		BitmapCache.put(uploadResponse.getPhotoPath(), new SoftReference<Bitmap>(bitmap));

    		// 上传写真成功后转向个人信息界面
    		UserGroupTab.uploadedPhoto = photoInfo;
    		Intent intent = new Intent(activity, UserInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// Opens the info page within the parent tab, tags and pushes its view and sets
    		// currentTag, then removes the guide pages.
    		Window window = activity.parentGroup.getLocalActivityManager().startActivity(UserGroupTab.TAG_USER_INFO, intent);
       		View view = window.getDecorView();
    		view.setTag(UserGroupTab.TAG_USER_INFO);
    		((UserGroupTab) activity.parentGroup).pushPage(view);
    		UserGroupTab.currentTag = UserGroupTab.TAG_USER_INFO;
    		((UserGroupTab) activity.parentGroup).removeGuideViews();
    	} else {
    		ErrorResponse errorResponse = (ErrorResponse) serverResponse;
    		ToastHelper.show(activity, errorResponse.getMessage(), Toast.LENGTH_LONG);
    	}
	}

}
