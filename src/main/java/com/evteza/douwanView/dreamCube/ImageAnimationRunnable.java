package com.evteza.douwanView.dreamCube;

import android.os.Handler;
import android.widget.ImageView;

import com.evteza.util.DateHelper;

/**
 * @Title: ImageAnimationRunnable.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 帧动画及倒计时的刷新任务
 */
final class ImageAnimationRunnable implements Runnable {

	/** 主页面刷新类 */
	private DreamMainRefresher controller;
	/** 主页面界面 */
	private DreamMainView mainView;
	/** mainHandler */
	private Handler handler;
	/** 动画资源的载体 */
	private ImageView imageView;
	/** 动画数据源 */
	private int[] frames;

	ImageAnimationRunnable(DreamMainRefresher controller, DreamMainView mainView, Handler handler, ImageView imageView, int[] frames) {
		this.controller = controller;
		this.mainView = mainView;
		this.handler = handler;
		this.imageView = imageView;
		this.frames = frames;
	}

	@Override
	public final void run() {
		// Once the refresher is disabled, the pending task is removed and not posted again.
		if (!controller.enabled) {
			// 刷新时间器被停止
			handler.removeCallbacks(controller.task);
		} else if (controller.inOpenPeriod) {
			// 播放动画帧
			if (imageView != null) {
				// frameIndex is the frame shown, and one frame is shown per 200 ms run. With 4
				// frames, indices 0 to 3 are shown and rewindAnimation is called on the fourth.
				if (controller.frameIndex < frames.length) {
					imageView.setImageResource(frames[controller.frameIndex]);
					if (controller.frameIndex == frames.length - 1) {
						// 動畫結束調停止刷新方法
						DreamMainRefresher.rewindAnimation(controller);
					} else {
						controller.frameIndex++;
					}
				}
				controller.refresh();
				handler.postDelayed(controller.task, 200);
			}
		} else {
			// 每秒倒数一次
			if (DreamMainView.countdownSeconds == 0) {
				// 刷新页面
				controller.refresh();
				// 倒数开始取服务器的时间
				DreamMainView.countdownSeconds = DateHelper.timeDiffMillis(controller.owner.serverDateTime, controller.owner.dateTimeText) / 1000;
			}
			// A zero value here, right after seeding from server time, ends the countdown. The
			// seed is in whole seconds, e.g. 90500 ms gives 90.
			if (DreamMainView.countdownSeconds == 0) {
				// 停止倒数计时
				DreamMainRefresher.stopCount(controller);
			}
			// countdownSeconds is static on DreamMainView, so every instance shares this countdown.
			DreamMainView.countdownSeconds = DreamMainView.countdownSeconds - 1;
			// The countdown ticks every 1000 ms, while animation frames tick every 200 ms.
			handler.postDelayed(controller.task, 1000);
		}
	}
}
