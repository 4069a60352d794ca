package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.pay.PayMainActivity;

/**
 * 金币不足时前往充值中心
 */
final class ToPayListener implements ActionCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	ToPayListener(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onAction() {
		if (!mainView.groupTab.isTopTagged(DreamGroupTab.payMainToPlayGameTag)) {
			Intent intent = new Intent(mainView, PayMainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			// 3: 梦想模块的支付入口
			bundle.putInt("source_flag", 3);
			intent.putExtras(bundle);
			View view = mainView.groupActivity.getLocalActivityManager()
					.startActivity(DreamGroupTab.payMainToPlayGameTag, intent).getDecorView();
			view.setTag(DreamGroupTab.payMainToPlayGameTag);
			mainView.groupTab.pushView(view);
		}
	}
}
