/*
 * Forwards the payment library's result to the main recharge screen. Both outcomes dismiss the
 * progress dialog and post msg to the activity's handler, what 1 for fail and 0 for success, where
 * the handler's thread shows it.
 */
package com.evteza.douwanView.pay;

import android.os.Message;

import com.evteza.payment.imp.Icallback;

/**
 * 首冲充值手机短信响应
 */
final class PayMainPaymentCallback implements Icallback {

	private PayMainActivity activity = null;

	PayMainPaymentCallback(PayMainActivity a) {
		this.activity = a;

	}

	@Override
	public void fail(int code, String msg) {

		Message message = new Message();
		message.obj = msg;
		message.what = 1;
		
		this.activity.dismissProgress();
		this.activity.handler.sendMessage(message);

	}

	@Override
	public void success(int code, String msg) {
		
		this.activity.dismissProgress();
	
		Message message = new Message();
		message.obj = msg;
		message.what = 0;
			
		this.activity.handler.sendMessage(message);

	}

}
