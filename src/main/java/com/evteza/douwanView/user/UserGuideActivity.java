/*
 * First-run guide screen where the user enters a nickname, a sex and a birthday. Pressing next
 * validates the fields in a fixed order, and only when all pass does it open a confirmation dialog
 * handled by UserGuideRequestListener. submitUserInfo sends the fields with the current user
 * number in one UserInfoRequest, and UserGuideResultListener receives the result. dismissProgress
 * cancels progressDialog when one is set and the activity is not finishing.
 */
package com.evteza.douwanView.user;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.RequestManager;
import com.evteza.protocol.request.user.UserInfoRequest;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

public class UserGuideActivity extends Activity implements View.OnClickListener {

	ActivityGroup parentGroup;

	ProgressDialog progressDialog;
	private EditText nickNameEdit;
	private Button manButton;
	private Button womanButton;
	private Button nextButton;
	private DatePicker birthDatePicker;
	/**
	 * Read by submitUserInfo, so the next-button path must fill them first; sex stays null until a
	 * sex button is pressed.
	 */
	String nickName;
	String sex;
	String birthday;

	/**
	 * 提交昵称、性别和生日
	 */
	static void submitUserInfo(UserGuideActivity activity) {
		// Reads the activity's fields at call time, not when the dialog was opened.
		UserGuideResultListener callback = new UserGuideResultListener(activity);
		UserInfoRequest request = new UserInfoRequest();
		request.setDouwanNo(MyApplication.getInstance().getUserInfo().getDouwanNo());
		request.setBirthday(activity.birthday);
		request.setNickname(activity.nickName);
		request.setSex(activity.sex);
		RequestManager.getInstance().submitRequest(request, callback);
	}

	static void dismissProgress(UserGuideActivity activity) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_giude_view);

		this.getWindow().getDecorView().requestFocus();

		parentGroup = (ActivityGroup) getParent();

		nickNameEdit = (EditText) findViewById(R.id.etNickName);
		manButton = (Button) findViewById(R.id.btman);
		womanButton = (Button) findViewById(R.id.btwoman);
		nextButton = (Button) findViewById(R.id.btnext);
		birthDatePicker = (DatePicker) findViewById(R.id.datapicket);
		// The default birthday is January 1, 1985; month 0 is January because DatePicker months
		// are zero-based.
		birthDatePicker.init(1985, 0, 1, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Swaps the two buttons' backgrounds to mark the choice; sex is "0" for man and "1"
			// for woman.
			case R.id.btman : {
				womanButton.setBackgroundResource(R.drawable.usersexwoman1);
				manButton.setBackgroundResource(R.drawable.usersexman2);
				sex = "0";
			}
				break;
			case R.id.btwoman : {
				womanButton.setBackgroundResource(R.drawable.usersexwoman2);
				manButton.setBackgroundResource(R.drawable.usersexman1);
				sex = "1";
			}
				break;
			case R.id.btnext : {
				nickName = nickNameEdit.getText().toString();
				// Built as yyyy-MM-dd with the zero-based month plus one, so 1985, 0, 1 gives
				// "1985-01-01".
				birthday = birthDatePicker.getYear() + "-" + String.format("%02d", birthDatePicker.getMonth() + 1) + "-" + String.format("%02d", birthDatePicker.getDayOfMonth());

				// The checks run in order, and only the first failure is shown: nickname length 2
				// to 8 after trimming, no HTML characters, a sex chosen, a valid date, then
				// daysFromDefault.
				if (StringUtils.isBlank(nickName.trim()) || nickName.trim().length() < 2 || nickName.trim().length() > 8) {
					ToastHelper.show(UserGuideActivity.this, R.string.nicknameiserror, Toast.LENGTH_LONG);
				} else if (StringUtils.containsHtmlChars(nickName)) {
					ToastHelper.show(this, R.string.strhaspro, Toast.LENGTH_LONG);
				} else if (StringUtils.isBlank(sex)) {
					ToastHelper.show(UserGuideActivity.this, R.string.sexisnull, Toast.LENGTH_SHORT);
				} 
				else if (StringUtils.isEmpty(birthday) || !DateHelper.isValidDate(birthday.replace("-", ""))) {

					ToastHelper.show(UserGuideActivity.this, R.string.is_error_birthday2, Toast.LENGTH_LONG);
				} else if (DateHelper.daysFromDefault(birthday, "yyyy-MM-dd") >0){
					
					// Reached only when daysFromDefault is positive; zero or a negative value
					// shows the birthday error instead.
					MsgDialogHelper.showConfirmDialog(this, getString(R.string.notmotify), R.string.to_confirm, R.string.to_cancel, new UserGuideRequestListener(this), null);
				} else {
					ToastHelper.show(UserGuideActivity.this, R.string.is_error_birthday, Toast.LENGTH_LONG);
				}

			}
				break;

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press skips the superclass handling, so the default back action does not
		// run; repeats and other keys use the default.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
