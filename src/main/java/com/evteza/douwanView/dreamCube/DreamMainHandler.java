package com.evteza.douwanView.dreamCube;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;

/**
 * @Title: DreamMainHandler.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 主页面的界面消息: 游戏下载状态、启动陪练前的进度框
 */
final class DreamMainHandler extends Handler {

	/** 主页面界面 */
	private DreamMainView mainView;

	DreamMainHandler(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 3: 下载开始或进度; 4: 游戏未下载时点了参赛或陪练; 6: 已安装或游戏模块广播;
		// 100: 请求陪练前; 1000: 下载失败
		switch (msg.what) {
		case 3:
			mainView.applyLayout.setVisibility(View.VISIBLE);
			mainView.cubeGameInfo = mainView.apkManager.getCurrentGame();
			mainView.showDownloadState(mainView.cubeGameInfo);
			break;
		case 4:
			// 显示加载区域, 隐藏参赛控件
			mainView.simulateLayout.setVisibility(View.GONE);
			mainView.practiceLayout.setVisibility(View.GONE);
			mainView.topButton.setVisibility(View.GONE);
			mainView.applyLayout.setVisibility(View.VISIBLE);
			mainView.showDownloadState(mainView.cubeGameInfo);
			break;
		case 6:
			mainView.cubeGameInfo = mainView.apkManager.getCurrentGame();
			mainView.showDownloadState(mainView.cubeGameInfo);
			break;
		case 100:
			mainView.openGameDialog = MsgDialogHelper.showProgressDialog(mainView, R.string.opengame);
			break;
		case 1000:
			mainView.cubeGameInfo = mainView.apkManager.getCurrentGame();
			mainView.showDownloadState(mainView.cubeGameInfo);
			ToastHelper.show(mainView, R.string.str_net_error, Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
