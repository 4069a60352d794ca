/*
 * Handles the server's answer to an account registration started from the user info screen, always
 * dismissing the progress dialog first. On status 0 it records the login name and password it was
 * built with on the activity's account object, switches the layout to the registered state and
 * shows a success toast. On any other status it shows the server message, or sends the session
 * broadcast when the status is 7.
 */
package com.evteza.douwanView.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * 用户注册回调
 */
final class RegisterCallback implements ResponseCallback
{

    private UserInfoActivity activity;
    /**
     * Kept from the request so they are stored only after the server confirms the registration.
     */
    private String password;
    private String userName;
    
    RegisterCallback(UserInfoActivity activity,String password,String userName)
    {
        super();
        this.activity = activity;
        this.password = password;
        this.userName = userName;
    }

    @Override
    public void onError(int statusCode)
    {
        // On a network failure the status code is not used; a generic no-response toast is shown,
        // and the registration form stays as it was.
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
            // The login name is stored and shown, and the password stored. The registration
            // form is then swapped for the registered view.
            activity.userAccount.setLoginName(userName);
            activity.userAccount.setPassword(password);
            activity.registLayout.setVisibility(View.GONE);
            activity.hasRegisterLayout.setVisibility(View.VISIBLE); 
            activity.hasRegisterText.setText(userName);
            ToastHelper.showWithIcon(this.activity,R.drawable.ok_msg, R.string.regist_succes,Toast.LENGTH_LONG);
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
