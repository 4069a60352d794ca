/*
 * Dialog click listener that takes no action for any button, leaving only the dialog's default
 * handling.
 */
package com.evteza.douwanView.user;

import android.content.DialogInterface;

/**
 * 忽略对话框的监听实现
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener
{

    private UserInfoActivity activity;
    
    NoOpDialogListener(UserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        // 不处理
    }

}
