/*
 * Handles the server's reply to a photo upload made from the user info screen. On success it saves
 * the uploaded bitmap twice in the local photo cache, once full size and once as a thumbnail, then
 * adds it to the activity's photo adapter and scrolls the gallery. On failure it shows the server
 * message or sends the session broadcast. Every path first dismisses the activity's progress
 * dialog, so the caller must have shown one before it submits.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.evteza.util.BitmapUtil;
import com.evteza.util.DeviceUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.io.IOException;

/**
 * 添加照片回调
 */
final class AddPhotoCallback implements ResponseCallback
{
    
    /**
     * The activity whose dialog, adapter and gallery are updated; photo is the bitmap that was
     * uploaded, kept so it can be cached and shown without downloading it again.
     */
    private UserInfoActivity infoActivity;
    private Bitmap photo;
    
    AddPhotoCallback(UserInfoActivity infoActivity,Bitmap photo)
    {
        super();
        this.infoActivity = infoActivity;
        this.photo = photo;
    }

    @Override
    public void onError(int statusCode)
    {
        // On a transport failure the status code is not inspected, and a generic no-response toast
        // is shown.
        infoActivity.dismissProgressDialog();
        ToastHelper.show(this.infoActivity, R.string.not_response,Toast.LENGTH_LONG);
    }

    @Override
    public void onResponse(BaseResponse response)
    {
        infoActivity.dismissProgressDialog();
        // Status 0 means success; any other status is handled as an ErrorResponse below, so the
        // response must be of the matching subtype for each branch.
        ServerResponse serverResponse = (ServerResponse)response;		
        if (serverResponse.getStatus() == 0)
        {
            ToastHelper.showWithIcon(this.infoActivity,R.drawable.ok_msg, R.string.addphotosuccess,Toast.LENGTH_LONG);
            PhotoUploadResponse uploadResponse = (PhotoUploadResponse)response;
            if (null != uploadResponse)
            {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoId(String.valueOf(uploadResponse.getPhotoId()));
                photoInfo.setPhotoUrl(uploadResponse.getPhotoPath());
                // Cache file for the full-size image, named from the server photo path with an
                // underscore appended.
                String path = DeviceUtil.getCachePath("photo",StringUtils.getFileName(uploadResponse.getPhotoPath()+"_"));
                String thumbnailName = uploadResponse.getPhotoPath();
                // The thumbnail name puts ImageLoader.THUMB_SUFFIX before the last extension, so
                // "a/b.jpg" becomes "a/b" + suffix + ".jpg". A path with no dot gives an empty
                // name, and the thumbnail file is then named from "_" alone.
                int extPos = thumbnailName.lastIndexOf(".");
                if (extPos != -1)
                {
                    thumbnailName = thumbnailName.substring(0,extPos) + ImageLoader.THUMB_SUFFIX + thumbnailName.substring(extPos,thumbnailName.length());
                }
                else
                {
                    thumbnailName = "";
                }
                String thumbnailPath = DeviceUtil.getCachePath("photo",StringUtils.getFileName(thumbnailName+"_"));
                // 保存图片到默认文件路径
                try
                {
                    // The full image is saved at quality 100 and the thumbnail at 80, both from
                    // the same bitmap. A write failure is only printed, and the photo is still
                    // added to the adapter.
                    BitmapUtil.saveBitmap(path, photo, 100);
                    BitmapUtil.saveBitmap(thumbnailPath, photo, 80);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                infoActivity.photoAdapter.addPhoto(photoInfo,photo);
                int count = infoActivity.photoAdapter.getCount();
                // With more than three items the gallery animates to index count-2; for example, 5
                // photos select index 3.
                if (count >3) 
                {
                    infoActivity.photoGallery.setSelection(count-2, true);
                }
            }
        }
        else
        {
            ErrorResponse error = (ErrorResponse)response;
            // Status 7 sends the "com.evteza.broadcast.session" broadcast instead of showing the
            // server message.
            if (error.getStatus() != 7)
            {
                ToastHelper.show(this.infoActivity, error.getMessage(),Toast.LENGTH_LONG);
            }
            else
            {
                Intent intent = new Intent("com.evteza.broadcast.session");
                MyApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

}
