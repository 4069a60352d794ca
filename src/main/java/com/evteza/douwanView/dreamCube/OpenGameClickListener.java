/*
 * On a tap in the practice list adapter, shows an opening-game progress dialog and sends a
 * practice request. The reply goes to a PracticeResponseCallback built with this listener and the
 * tapped view.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.view.View;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.logic.impl.RequestSender;

final class OpenGameClickListener implements View.OnClickListener {

	/** 当前容器对象 */
	final ExerciseListAdapter owner;

	/**
	 * 打开游戏的点击事件
	 * 
	 * @param owner
	 *            当前容器类
	 */
	OpenGameClickListener(ExerciseListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// owner.context must be an Activity, or this cast throws.
		owner.progressDialog = MsgDialogHelper.showProgressDialog((Activity) owner.context,
				R.string.opengame);

		RequestSender sender = new RequestSender();
		sender.requestPractice(new PracticeResponseCallback(this, v));
	}
}
