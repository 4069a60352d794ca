/*
 * Adapts the payment library's Icallback to the card screen. Both outcomes dismiss the progress
 * dialog and post the message text to the activity's handler, what 1 for fail and 0 for success,
 * so the toast is shown on that handler's thread.
 */
package com.evteza.douwanView.pay;

import android.os.Message;

import com.evteza.payment.imp.Icallback;

final class PayCardInfoPaymentCallback implements Icallback {

	private PayCardInfoActivity activity = null;
	
	PayCardInfoPaymentCallback( PayCardInfoActivity a ) {
		this.activity = a;

	}
	
	@Override
	public void fail(int code, String msg) {
		// 充值失败
		this.activity.dismissProgress();
		
		Message message = new Message();
		message.obj = msg;
		message.what = 1;
		
		this.activity.handler.sendMessage(message);
		
	}

	@Override
	public void success(int code, String msg) {
		// 充值成功
		this.activity.dismissProgress();
		
		Message message = new Message();
		message.obj = msg;
		message.what = 0;
		
		this.activity.handler.sendMessage(message);
		
	}

}
