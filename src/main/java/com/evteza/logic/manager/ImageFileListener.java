package com.evteza.logic.manager;

import com.evteza.douwanView.callback.TextCallback;
import com.evteza.network.DownloadCallback;

import java.io.File;

/**
 * 
 * 类介绍：图片下载完成后改名为缓存文件并回调本地路径
 * 
 */
final class ImageFileListener implements DownloadCallback {
	private String tempPath;
	private String path;
	private TextCallback callback;

	ImageFileListener(String tempPath, String path, TextCallback callback) {
		this.tempPath = tempPath;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public final void onError(int code) {
		new File(tempPath).delete();
	}

	@Override
	public final void onProgress(int current, int total) {
		if (current != total) {
			return;
		}
		if (new File(tempPath).renameTo(new File(path)) && callback != null) {
			callback.onText(path);
		}
	}
}
