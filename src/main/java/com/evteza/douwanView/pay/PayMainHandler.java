/*
 * Shows the main recharge screen's outcomes on the handler's thread, keyed by msg.what. What 0
 * raises the cached coin balance, shows msg.obj with the ok icon and refreshes the balance
 * display. What 1 shows msg.obj as a plain toast. What 2 to 5 dismiss the progress dialog and show
 * a fixed string resource, and any other value is ignored.
 */
package com.evteza.douwanView.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.util.MyApplication;

final class PayMainHandler extends Handler {

	
	private PayMainActivity activity = null;
	
	PayMainHandler( PayMainActivity a ) {
		
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Cases 0 and 1 do not dismiss the dialog here; PayMainPaymentCallback, which posts those
		// two values, dismisses it before posting.
		switch (msg.what) {

		// 充值成功
		case 0:

			// 直接在本地增加10斗豆币
			MyApplication.getInstance().getUserInfo().setDouwanbi(
					MyApplication.getInstance().getUserInfo().getDouwanbi() + 10);

			ToastHelper.showWithIcon(this.activity, R.drawable.ok_msg, (String) msg.obj,
					Toast.LENGTH_LONG);
			
			// 刷新用户斗豆币
			this.activity.refreshDouwanbi();
			
			break;
		// 充值失败
		case 1:
			// 提交失败
			ToastHelper.show(this.activity, (String) msg.obj, Toast.LENGTH_LONG);
			
			break;
			
		case 2:
			// 黑名单
			this.activity.dismissProgress();
			
			ToastHelper.show(this.activity, R.string.pay_black_list,
					Toast.LENGTH_LONG);

			break;
		case 3:
			// 白名单
			this.activity.dismissProgress();
			
			ToastHelper.show(this.activity, R.string.pay_white_list,
					Toast.LENGTH_LONG);

			break;
		case 4:
			// 重复使用提示
			this.activity.dismissProgress();
			
			ToastHelper.show(this.activity, R.string.pay_using_error,
					Toast.LENGTH_LONG);
			
			break;
		case 5:
			// 重复使用提示(免费)
			this.activity.dismissProgress();
			
			ToastHelper.show(this.activity, R.string.pay_using_free,
					Toast.LENGTH_LONG);
			
			break;
		}

	}

}
