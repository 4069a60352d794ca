/*
 * Routes the choice made in the photo source dialog to the parent UserGroupTab, which starts the
 * image picker or the camera.
 */
package com.evteza.douwanView.user;

import android.content.DialogInterface;

/**
 * 头像来源对话框监听实现
 */
final class PhotoSourceDialogListener implements DialogInterface.OnClickListener
{

    private UserInfoActivity activity;
    
    PhotoSourceDialogListener(UserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        // Only indexes 0 and 1 act; any other index does nothing. The activity must be hosted in a
        // UserGroupTab, or the cast fails.
        switch (which)
        {
            case 0:
                // 从相册获取图片
                ((UserGroupTab)activity.getParent()).pickImage();
                break;
            case 1:
                // 拍照
                ((UserGroupTab)activity.getParent()).takePhoto();
                break;
        }
    }

}
