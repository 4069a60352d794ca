/*
 * Screen that shows care content with a phone number and lets the user call it or leave a message.
 * onCreate fills the text views from the response cached in DataCache. If nothing is cached and
 * the network is up, it instead shows a progress dialog and submits a CareRequest, whose
 * CareResponseListener fills them later. The package-private fields are shared with that listener
 * and with CareMsgSendListener and CareSendResponseListener, which set phone and userId and cancel
 * progressDialog. A popup window with its own send and cancel buttons is also built, and this
 * activity handles its clicks.
 */
package com.evteza.douwanView.option;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.RequestManager;
import com.evteza.protocol.request.care.CareRequest;
import com.evteza.util.DataCache;

public class OptionsCareActivity extends Activity implements View.OnClickListener {
	ActivityGroup parentGroup;
	TextView contentText;
	TextView contentMsgText;
	/**
	 * This holds whichever progress dialog is current; the response listeners cancel it when a
	 * reply or error arrives.
	 */
	ProgressDialog progressDialog;
	String phone;
	/**
	 * Set from the care response; CareMsgSendListener sends messages to this id.
	 */
	String userId;
	
	private Button callButton;
	private View popupView;
	private TextView popTitleText;
	private TextView popContentText;
	private Button popSendButton;
	private Button popCancelButton;
	private PopupWindow popupWindow;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btcall) {
			// Until the care data has loaded, phone is null, so the call is refused with a toast.
			if (phone == null || phone.equals("")) {
				ToastHelper.show(this, R.string.call_error, Toast.LENGTH_LONG);
			} else {
				// ACTION_CALL places the call directly rather than opening the dialer.
				Intent callIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(callIntent);
			}
		} else if (v.getId() == R.id.bt_care_msg) {
			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				// The edit dialog starts empty, and its text goes to CareMsgSendListener.
				MsgDialogHelper.showEditDialog(this, "", R.string.care_msg_msg, R.string.care_msg, R.string.bt_send, new CareMsgSendListener(this));
			}
		} else if (v == this.popSendButton) {
			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
		} else if (v == this.popCancelButton) {
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_kkcare);
		// The cast requires this activity to run inside an ActivityGroup; the listeners show their
		// toasts through it.
		parentGroup = (ActivityGroup) getParent();
		this.getWindow().getDecorView().requestFocus();

		contentText = (TextView) findViewById(R.id.kkcarecontent);
		contentMsgText = (TextView) findViewById(R.id.kkcarecontentmsg);

		callButton = (Button) findViewById(R.id.btcall);
		// The call button starts hidden.
		callButton.setVisibility(View.GONE);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.pop_view, null);
		popTitleText = (TextView) popupView.findViewById(R.id.poptitle);
		popContentText = (TextView) popupView.findViewById(R.id.popcontent);
		popContentText.setText(R.string.care_msg_msg);
		popTitleText.setText(R.string.care_msg);
		
		popSendButton = (Button) popupView.findViewById(R.id.bt_pop_true);
		popCancelButton = (Button) popupView.findViewById(R.id.bt_pop_cancle);
		popSendButton.setText(R.string.msg_send);
		popCancelButton.setText(R.string.msg_calcle);
		popSendButton.setOnClickListener(this);
		popCancelButton.setOnClickListener(this);
		
		// A cached response skips the network request, so the screen is filled at once on later
		// opens.
		if(DataCache.getKkCareRsp() == null) {
			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);
				RequestManager.getInstance().submitRequest(new CareRequest(), new CareResponseListener(this));
			}
		} else {
			contentText.setText(DataCache.getKkCareRsp().getContent());
			contentMsgText.setText(DataCache.getKkCareRsp().getContentMsg());
			phone = DataCache.getKkCareRsp().getPhone();
			userId = DataCache.getKkCareRsp().getUserId();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false without calling super, so this activity skips its own
		// back handling and reports the key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return false;
		}

		return super.onKeyDown(keyCode, event);

	}

}
