/*
 * Handles the server's reply to a recharge-card check. A status of 0 passes the stored card number
 * and password on to the activity's submitCardPayment. Any other status dismisses the progress
 * dialog, then shows the server message, or for status 7 broadcasts the session intent. A
 * transport failure dismisses the dialog and shows the not_response string.
 */
package com.evteza.douwanView.pay;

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
 * 
 * 充值卡提交请求响应
 */
final class PayCardInfoCallback implements ResponseCallback {
	
	private PayCardInfoActivity activity = null;
	
	private String cardNo = null;
	private String cardPwd = null;

	PayCardInfoCallback( PayCardInfoActivity a, String cardNo, String pwd ) {
		
		this.activity = a;
		this.cardNo = cardNo;
		this.cardPwd = pwd;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		// On success the progress dialog is left showing while submitCardPayment carries the same
		// card on.
		if (((ServerResponse)response).getStatus() == 0) {
			
			this.activity.submitCardPayment(this.cardNo, this.cardPwd);
			
		} else {
			
			this.activity.dismissProgress();
			
			// The cast assumes every non-zero status arrives as an ErrorResponse.
			ErrorResponse r = (ErrorResponse)response;
			
			if (r.getStatus() != 7)  {
				
				ToastHelper.show(this.activity, r.getMessage(), Toast.LENGTH_LONG);
					
		
			} else {
				
				Intent sessionBroadcast = new Intent(
						"com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(sessionBroadcast);
			}
			
		}
	}

	@Override
	public void onError(int n) {
		
		this.activity.dismissProgress();
		
		ToastHelper.show(this.activity, R.string.not_response,
				Toast.LENGTH_LONG);
		
	}

}
