/*
 * Broadcast receiver for the user info update action. It makes the activity reload the information
 * it shows and, when the login state is 1, hides the home screen's bottom menu.
 */
package com.evteza.douwanView.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evteza.douwanView.DouwanHome;
import com.evteza.util.MyApplication;

/**
 * 用户信息广播接收
 */
final class UserInfoReceiver extends BroadcastReceiver
{

    private UserInfoActivity activity;

    UserInfoReceiver(UserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored; the intent must carry an action, because equals is called on
        // it.
        if (intent.getAction().equals("com.evteza.broadcast.userinfo"))
        {
            activity.refreshInfo();
            
            if (MyApplication.getInstance().getUserInfo().getLoginState() == 1)
            {
                DouwanHome.hideBottomMenu();
            }
        }
    }

}
