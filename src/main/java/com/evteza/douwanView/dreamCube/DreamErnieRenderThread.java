/*
 * Repaints a DreamErnieView on its own thread, about one frame per frameDelay milliseconds, until
 * running is cleared.
 */
package com.evteza.douwanView.dreamCube;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * 圆梦转盘渲染线程
 */
public final class DreamErnieRenderThread extends Thread {

	private SurfaceHolder surfaceHolder;
	private DreamErnieView ernieView;
	public boolean running;
	private long frameStartTime;
	private long elapsedTime;
	/**
	 * Minimum frame period in ms; a frame that takes 50 ms is followed by a 150 ms sleep.
	 */
	public int frameDelay = 200;

	public DreamErnieRenderThread(DreamErnieView ernieView, SurfaceHolder surfaceHolder) {
		this.ernieView = ernieView;
		this.surfaceHolder = surfaceHolder;
		running = true;
	}

	@Override
	public final void run() {
		Canvas canvas = null;
		while (running) {
			frameStartTime = SystemClock.elapsedRealtime();
			try {
				// lockCanvas can return null, and the finally block only posts a canvas that was
				// actually locked.
				canvas = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					ernieView.drawFrame(canvas);
				}
			} catch (Exception ex) {
				// A failed frame is logged and the loop goes on to the next one.
				ex.printStackTrace();
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			elapsedTime = SystemClock.elapsedRealtime() - frameStartTime;
			if (elapsedTime < frameDelay) {
				try {
					Thread.sleep(frameDelay - elapsedTime);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
