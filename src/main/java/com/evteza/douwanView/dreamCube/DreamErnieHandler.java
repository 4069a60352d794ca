/*
 * Turns messages into lottery view updates on the handler's thread: what 0 starts the draw through
 * DreamErnieView.startErnie, what 1 shows the view's button as OK tagged "start_ok", and other
 * codes do nothing.
 */
package com.evteza.douwanView.dreamCube;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evteza.douwanView.R;

/**
 * 开始摇奖处理
 */
final class DreamErnieHandler extends Handler { // DreamErnieView 开始摇奖的时候 handler

	private DreamErnieView view;

	DreamErnieHandler(DreamErnieView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			DreamErnieView.startErnie(view);
			break;
		case 1:
			view.button.setVisibility(View.VISIBLE);
			view.button.setText(view.resources.getString(R.string.str_ok));
			view.button.setTag("start_ok");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
