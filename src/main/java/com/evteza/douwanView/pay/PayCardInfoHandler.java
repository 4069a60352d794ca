/*
 * Bound to the Looper of the thread that constructs it, this handler turns posted payment results
 * into toasts. What 0 shows msg.obj with the ok icon for a long time, what 1 shows it plainly for
 * a short time, and other values only reach super.
 */
package com.evteza.douwanView.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;

final class PayCardInfoHandler extends Handler {

	private PayCardInfoActivity activity = null;
	
	PayCardInfoHandler( PayCardInfoActivity a ) {
		this.activity = a;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
	
		   case 0:

			   ToastHelper.showWithIcon(
				this.activity, R.drawable.ok_msg, (String) msg.obj, Toast.LENGTH_LONG);
			   
			   break;

		   case 1:

			   // 充值失败
			   ToastHelper.show(
						this.activity, (String)msg.obj,
						Toast.LENGTH_SHORT);
			   break;

	    }
		super.handleMessage(msg);
	}

	
}
