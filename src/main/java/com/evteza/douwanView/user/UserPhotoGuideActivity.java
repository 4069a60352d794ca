/*
 * Guide step that asks the user for a first photo, taken with the camera or picked from storage
 * through the parent UserGroupTab. The chosen image comes back in onActivityResult with request
 * code 13. It is compressed to JPEG and uploaded through AccountLogic, with
 * UserPhotoUploadCallback receiving the result. The first back press skips the default handling.
 */
package com.evteza.douwanView.user;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.util.BitmapUtil;
import com.evteza.util.StringUtils;

import java.io.ByteArrayOutputStream;

public class UserPhotoGuideActivity extends Activity  implements
		View.OnClickListener {

	ActivityGroup parentGroup;
	ProgressDialog progressDialog;

	private Button cameraButton;
	private Button locationButton;

	/**
	 * Cancels only when a dialog exists and the activity is not finishing.
	 */
	static void dismissProgress(UserPhotoGuideActivity activity) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.user_photo_giude_view);

		this.getWindow().getDecorView().requestFocus();

		
		parentGroup = (ActivityGroup) getParent();

		
		cameraButton = (Button) findViewById(R.id.btfromcamera);
		locationButton = (Button) findViewById(R.id.btfromlocation);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 13:
			
			// The result is used only while the photo guide is the tab's current page, and the
			// returned intent must hold a "path" extra naming the image file.
			if(UserGroupTab.currentTag.equals(UserGroupTab.TAG_USER_PHOTOGUIDE)){
				String photoPath = data.getStringExtra("path");
				if (!StringUtils.isBlank(photoPath)) {
					Bitmap photo = BitmapUtil.loadBitmap(photoPath);
					// Without a network a prompt is shown and nothing is uploaded.
					if (NetworkUtil.checkNetworkAndPrompt(this)) {
						progressDialog = MsgDialogHelper.showProgressDialog(this,R.string.request_cont);						
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// Compressed at JPEG quality 90; the same bitmap is also given to the
						// callback.
						photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
						byte[] photoData = out.toByteArray();
						AccountLogic accountLogic = new AccountLogic(this);
						accountLogic.uploadPhoto(photoData,new UserPhotoUploadCallback(this,photo));
					}
				} else {
					ToastHelper.show(this, R.string.photo_isnull,Toast.LENGTH_SHORT);
				}
			}
			
			break;
		}
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			// Both buttons delegate to the parent tab, so this activity must be hosted in a
			// UserGroupTab.
			case R.id.btfromlocation : {
				((UserGroupTab)getParent()).pickImage();
			}
				break;
			case R.id.btfromcamera : {
				((UserGroupTab)getParent()).takePhoto();
			}
				break;
		}

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
