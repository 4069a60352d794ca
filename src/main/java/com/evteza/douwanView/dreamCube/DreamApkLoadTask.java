package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.util.PackageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Title: DreamApkLoadTask.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 梦想机游戏未安装时, 把程序包assets中附带的游戏安装包复制到PackageHelper.apkPath,
 *               再交给系统安装程序. 游戏安装后startGame删除这个文件
 */
final class DreamApkLoadTask extends AsyncTask<String, Integer, Boolean> {

	/** assets中附带的游戏安装包 */
	private static final String APK_ASSET = "thecube.apk";

	/** 主页面界面 */
	private DreamMainView mainView;

	DreamApkLoadTask(DreamMainView view) {
		mainView = view;
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		File dir = mainView.getExternalFilesDir("games");
		// 没有存储空间
		if (dir == null) {
			return Boolean.FALSE;
		}
		File apkFile = new File(dir, APK_ASSET);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mainView.getAssets().open(APK_ASSET);
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			return Boolean.FALSE;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// 关闭失败时忽略
			}
		}
		PackageHelper.apkPath = apkFile.getPath();
		return Boolean.TRUE;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (mainView.isFinishing()) {
			return;
		}
		if (result.booleanValue()) {
			// 交给系统安装程序
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(PackageHelper.apkPath)),
					"application/vnd.android.package-archive");
			mainView.startActivity(intent);
		} else {
			MsgDialogHelper.showMessageDialog(mainView,
					mainView.getString(R.string.str_game_load_fail_no_game), R.string.str_ok, null);
		}
	}
}
