/*
 * Screen for switching to another account or logging out. The login button requires a non-empty
 * name and password that differ from the current user's name. If the network is up, it shows a
 * progress dialog and calls doLogin, whose reply goes to ChangeUserResponseListener. The other
 * button clears the stored login and starts LoginActivity, then logoutAndRestart ends the current
 * session. Fields are package-private so the listeners can read password and userInfoStore and
 * cancel progressDialog.
 */
package com.evteza.douwanView.option;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.LoginActivity;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.MsgNotifyService;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.LoginService;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.network.RequestManager;
import com.evteza.util.StringUtils;
import com.evteza.util.MyApplication;

public class OptionsChangeUserActivity extends Activity implements View.OnClickListener {
	private static final String TAG = OptionsChangeUserActivity.class.getSimpleName();
	private EditText userNameEdit;
	private EditText passwordEdit;
	/**
	 * These keep the values read at the last login click; doLogin reuses them when the retry
	 * dialog calls it again.
	 */
	String userName;
	String password;

	LocalStore userInfoStore;
	ProgressDialog progressDialog;
	private LoginService loginService;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_loginin) {
			userName = userNameEdit.getText().toString();
			password = passwordEdit.getText().toString();
	    	if(StringUtils.isEmpty(userName)) {
				ToastHelper.show(this, R.string.user_name_isnull, Toast.LENGTH_SHORT);
				ToastHelper.focusInput(this, userNameEdit);
				return;
			}
			
			if(StringUtils.isEmpty(password)) {
				ToastHelper.show(this, R.string.password_isnull, Toast.LENGTH_SHORT);
				ToastHelper.focusInput(this, passwordEdit);
				return;
			}
			
			// Switching to the signed-in user is refused. The names are compared exactly, so a
			// name differing only in case passes.
			if(userName.equals(MyApplication.getInstance().getUserInfo().getUserName())) {
				ToastHelper.show(this, R.string.userisnow, Toast.LENGTH_SHORT);
				ToastHelper.focusInput(this, passwordEdit);
				return;
			}
			
			if(NetworkUtil.checkNetworkAndPrompt(this)) {
				// Pressing the button again while the dialog shows reuses it instead of creating a
				// second one.
				if ((progressDialog == null) || !progressDialog.isShowing()) {
					progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.login_dialog_cont);
				}
				doLogin();
			}
			
		} else if (v.getId() == R.id.bt_chageuser) {
			// The stored account is reset before LoginActivity starts: name and password empty,
			// user id "-1", and login flag "1".
			userInfoStore.setLoginName("");
			userInfoStore.setPassword("");
	    	userInfoStore.setUserId("-1");
	    	userInfoStore.setLoginFlag("1");
	    	Intent start = new Intent(this, LoginActivity.class);
			start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(start);
	    	logoutAndRestart();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_changeuser);
		getWindow().getDecorView().requestFocus();

		userInfoStore = new LocalStore(this);
		loginService = new AccountLogic(this);
		userNameEdit = (EditText) findViewById(R.id.dtlogin);
		passwordEdit = (EditText) findViewById(R.id.dtpass);
	}
	
	final void doLogin() {
		// 开始登录操作
		loginService.login(userName, password, new ChangeUserResponseListener(this));
	}
	
	/**
	 * Ends the current session. It finishes the DouwanHome two parents up, stops MsgNotifyService,
	 * clears RequestManager downloads, and sends a logout whose result is ignored. The double
	 * getParent cast requires this activity to sit two levels under DouwanHome.
	 */
	final void logoutAndRestart() {
		((DouwanHome) getParent().getParent()).finish();
		
		Intent stopIntent = new Intent(this, MsgNotifyService.class);
		stopService(stopIntent);

		RequestManager.getInstance().clearDownloads();

		AccountLogic accountLogic = new AccountLogic(this);
		accountLogic.logout(new ChangeUserEmptyCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a shown dialog from outliving this activity's window.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is reported as unhandled without running this activity's default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return false;
		}

		return super.onKeyDown(keyCode, event);

	}
}
