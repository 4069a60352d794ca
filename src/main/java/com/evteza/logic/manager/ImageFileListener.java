/*
 * Acts as the download callback that ImageDownloader passes to RequestManager for one image: on
 * the finished event it moves the temp file onto the cache path and hands that path to every
 * callback waiting in ImageDownloader.waiting, and on error it clears both.
 */
package com.evteza.logic.manager;

import com.evteza.douwanView.callback.TextCallback;
import com.evteza.network.DownloadCallback;

import java.io.File;
import java.util.List;

/**
 * 
 * 类介绍：图片下载完成后改名为缓存文件并回调本地路径
 * 
 */
final class ImageFileListener implements DownloadCallback {
	private String tempPath;
	private String path;

	ImageFileListener(String tempPath, String path) {
		this.tempPath = tempPath;
		this.path = path;
	}

	@Override
	public final void onError(int code) {
		// Deleting the partial file and the waiting entry lets a later download() call start again
		// from scratch.
		new File(tempPath).delete();
		ImageDownloader.waiting.remove(path);
	}

	@Override
	public final void onProgress(int current, int total) {
		if (current != total) {
			return;
		}
		// The list is taken out before the rename, so if the rename fails these callbacks are
		// dropped and never called.
		List<TextCallback> callbacks = ImageDownloader.waiting.remove(path);
		if (new File(tempPath).renameTo(new File(path)) && callbacks != null) {
			for (TextCallback callback : callbacks) {
				if (callback != null) {
					callback.onText(path);
				}
			}
		}
	}
}
