/*
 * Shows and hides the photo view's progress dialog in response to messages. Message what 3 shows a
 * dialog unless one is already showing; what 4 cancels the current one. Other values do nothing
 * here.
 */
package com.evteza.douwanView.user;

import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * <p>写真界面事件处理器</p>
 */
final class UserPhotoViewHandler extends Handler {

	private UserPhotoView photoView;

	UserPhotoViewHandler(UserPhotoView photoView) {
		this.photoView = photoView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 3:
				// 显示加载对话框
				if(photoView.progressDialog == null || !photoView.progressDialog.isShowing())
					photoView.progressDialog = MsgDialogHelper.showProgressDialog(photoView, R.string.dialog_cont);
				break;
			case 4:
				// 关闭加载对话框
				if(photoView.progressDialog != null) {
					photoView.progressDialog.cancel();
				}
				break;
		}
		super.handleMessage(msg);
	}

}
