package com.evteza.logic.manager;

import com.evteza.douwanView.callback.TextCallback;
import com.evteza.network.RequestManager;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类介绍：图片的本地文件缓存, 没有的图片从服务器下载
 * 
 */
public final class ImageDownloader {

	/** The callbacks waiting for the file each download is writing, keyed by its path (UI thread). */
	static final Map<String, List<TextCallback>> waiting = new HashMap<String, List<TextCallback>>();

	/**
	 * 按图片类别选择缓存目录
	 */
	public static String download(String url, TextCallback callback, DownPicType type) {
		String subDir;
		switch (type) {
		case DownPic_Head:
			subDir = "head";
			break;
		case DownPic_Adv:
			subDir = "adv";
			break;
		case DownPic_Prize:
			subDir = "prize";
			break;
		case DownPic_Game:
			subDir = "games";
			break;
		default:
			subDir = "photo";
			break;
		}
		return download(url, subDir, callback);
	}

	/**
	 * Returns the local path when the file is already in <cache dir>/subDir. Otherwise returns ""
	 * and starts the download; the callback gets the path on the UI thread once the file is
	 * complete, and nothing on failure. A file already on its way gets no second download; every
	 * caller's callback gets its path. The file name is the last URL segment plus "_", as the
	 * photo upload saves its own copies.
	 */
	public static String download(String url, String subDir, TextCallback callback) {
		if (StringUtils.isBlank(url)) {
			return "";
		}
		String fileName = StringUtils.getFileName(url + "_");
		if (StringUtils.isBlank(fileName)) {
			return "";
		}
		File dir = new File(MyApplication.getInstance().getCacheDir(), subDir);
		File file = new File(dir, fileName);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		dir.mkdirs();
		// 先下载到临时文件, 完成后再改名, 未下载完的文件不会被当作缓存
		String path = file.getAbsolutePath();
		int id = RequestManager.getInstance().downFile(url, path + ".tmp",
				new ImageFileListener(path + ".tmp", path));
		// -3: the same file is still downloading, so this caller waits for that download.
		if (id != -3 || !waiting.containsKey(path)) {
			waiting.put(path, new ArrayList<TextCallback>());
		}
		waiting.get(path).add(callback);
		return "";
	}
}
