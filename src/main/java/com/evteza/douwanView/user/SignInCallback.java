/*
 * Handles the reply to the sign-in request, dismissing the progress dialog first in every case. On
 * status 0 it relabels the sign-in button with the day count read from the app's user info and
 * shows a success toast. On failure it shows the server message, or sends the session broadcast
 * for status 7.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * 签到回调
 */
final class SignInCallback implements ResponseCallback
{

    private UserInfoActivity activity;
    
    SignInCallback(UserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode)
    {
        activity.dismissProgressDialog();
        ToastHelper.show(this.activity, R.string.not_response,Toast.LENGTH_LONG);
    }

    @Override
    public void onResponse(BaseResponse response)
    {
        activity.dismissProgressDialog();
        ServerResponse serverResponse = (ServerResponse)response;
        if (serverResponse.getStatus() == 0)
        {
            // The day count comes from the user info, not from the response, so it shows whatever
            // that object holds when the reply arrives.
            activity.signInButton.setText(activity.getResources().getString(R.string.signined)+":  " +MyApplication.getInstance().getUserInfo().getSignInDays());
            String info = activity.getResources().getString(R.string.signinsuccess);
            // The toast's placeholder receives days / 10 + 1; 0 to 9 days give 1, and 25 days give
            // 3.
            info = String.format(info, String.valueOf(MyApplication.getInstance().getUserInfo().getSignInDays() / 10 + 1));
            ToastHelper.showWithIcon(this.activity,R.drawable.ok_msg, info,Toast.LENGTH_LONG);
        }
        else
        {
            ErrorResponse error = (ErrorResponse)response;
            if (error.getStatus() != 7)
            {
                ToastHelper.show(this.activity, error.getMessage(),Toast.LENGTH_LONG);
            }
            else
            {
                Intent intent = new Intent("com.evteza.broadcast.session");
                MyApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

}
