/*
 * Completes a single-field edit of the user's profile once the server answers, always dismissing
 * the activity's progress dialog first. On status 0 it applies the field key and value it was
 * built with to the activity and shows a success toast. Any other status shows the server message,
 * except status 7, which sends the session broadcast instead.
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
 * 用户信息修改回调
 */
final class ModifyInfoCallback implements ResponseCallback
{

    /**
     * The key and value are the ones sent in the request; they are applied to the screen only
     * after the server accepts them, so a failed edit leaves the screen unchanged.
     */
    private UserInfoActivity infoActivity;
    private String fieldKey;
    private String fieldValue;
    
    ModifyInfoCallback(UserInfoActivity infoActivity,String fieldKey,String fieldValue)
    {
        super();
        this.infoActivity = infoActivity;
        this.fieldKey = fieldKey;
        this.fieldValue = fieldValue;
    }

    @Override
    public void onError(int statusCode)
    {
        // On a network error the status code is ignored, and a generic no-response toast is shown.
        infoActivity.dismissProgressDialog();
        ToastHelper.show(this.infoActivity, R.string.not_response,Toast.LENGTH_LONG);
    }

    @Override
    public void onResponse(BaseResponse response)
    {
        infoActivity.dismissProgressDialog();
        ServerResponse serverResponse = (ServerResponse)response;
        if (serverResponse.getStatus() == 0)
        {
        	infoActivity.applyEdit(fieldKey,fieldValue);
            ToastHelper.showWithIcon(this.infoActivity,R.drawable.ok_msg, R.string.modifysuccess,Toast.LENGTH_LONG);
            
        }
        else
        {
            ErrorResponse error = (ErrorResponse)response;
            if (error.getStatus() != 7)
            {
                ToastHelper.show(this.infoActivity,error.getMessage(),Toast.LENGTH_LONG);
            }
            else
            {
                Intent intent = new Intent("com.evteza.broadcast.session");
                MyApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

}
