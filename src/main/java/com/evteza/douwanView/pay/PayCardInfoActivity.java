/*
 * Collects a prepaid card's number and password for a card type and amount passed in through the
 * intent, then starts the charge. A pay click checks both fields, shows a progress dialog and
 * hands a PayCardInfoCallback carrying the entered values to RequestSender. submitCardPayment
 * builds the billing request from those values plus the stored type and amount. dismissProgress
 * closes the dialog unless the activity is finishing.
 */
package com.evteza.douwanView.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.impl.RequestSender;
import com.evteza.payment.client.data.ClientCardInputInfo;
import com.evteza.util.DeviceUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

public class PayCardInfoActivity extends Activity implements OnClickListener {

	private EditText cardNumberInput, cardPasswordInput;

	ProgressDialog progressDialog;

	Handler handler = new PayCardInfoHandler(this);

	int cardType, cardAmount;

	private TextView douwanbiText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_card_info);
		getWindow().getDecorView().requestFocus();

		// 豆玩币显示
		douwanbiText = (TextView) findViewById(R.id.tv_pay_douwanbi);
		douwanbiText.setText(getResources().getString(R.string.douwanbi)
				+ MyApplication.getInstance().getUserInfo().getDouwanbi());

		cardNumberInput = (EditText) findViewById(R.id.etcardmo);
		cardPasswordInput = (EditText) findViewById(R.id.etcardpass);

		// Defaults apply when an extra is missing: type 1 and amount 1000, in the same hundredfold
		// units that PayForCardActivity puts into the intent.
		cardType = this.getIntent().getIntExtra("cardtype", 1);
		cardAmount = this.getIntent().getIntExtra("cardamount", 1000);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_pay:
			String cardNo = cardNumberInput.getText().toString();
			String cardPassword = cardPasswordInput.getText().toString();
			if (StringUtils.isBlank(cardNo) || StringUtils.isBlank(cardPassword)) {
				ToastHelper.show(this, R.string.pay_card_info, Toast.LENGTH_SHORT);
				return;
			}

			// Reached only with both fields non-blank; both must also pass the letters, digits and
			// underscore check before any request is sent.
			if (!StringUtils.isAlnumUnderscore(cardNo)
					|| !StringUtils.isAlnumUnderscore(cardPassword)) {
				ToastHelper.show(this, R.string.pay_cardorpass_error,
						Toast.LENGTH_SHORT);
				return;
			}

			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);

			// 充值
			new RequestSender().execute(new PayCardInfoCallback(this, cardNo, cardPassword));
			break;
		}
	}

	/**
	 * Guarded so nothing is cancelled on a finishing activity or before the first pay click has
	 * created the dialog.
	 */
	final void dismissProgress() {
		if (!isFinishing() && progressDialog != null) {
			progressDialog.cancel();
		}
	}

	// 提交充值卡信息进行计费
	final void submitCardPayment(String cardNo, String password) {
		ClientCardInputInfo info = new ClientCardInputInfo(cardType, cardNo,
				password, cardAmount);
		// The product and fee ids come from string resources parsed to int; the outcome arrives in
		// PayCardInfoPaymentCallback.
		DouwanHome.paymentService.andBillingCard(MyApplication.getInstance()
				.getUserInfo().getDouwanNo(), StringUtils.toInt(getResources()
				.getString(R.string.pay_pid_dream)), DeviceUtil.getProductId(),
				StringUtils.toInt(getResources().getString(
						R.string.pay_fid_dream)), info,
				new PayCardInfoPaymentCallback(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press returns false without calling super, so this activity's default
		// back handling does not run; repeats and other keys go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
