/*
 * Checks connectivity through the system ConnectivityManager and, when no network is available,
 * can show a custom no-network dialog with a cancel button and a network-settings button. Each
 * check that finds an active network also updates the shared isWap flag from that network's extra
 * info. checkNetworkAndPrompt shows the dialog itself when the check fails, while
 * isNetworkAvailable only reports the result.
 */
package com.evteza.douwanView.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evteza.douwanView.R;

/**
 * 
 * 类介绍：网络判断工具类
 * 
 */
public final class NetworkUtil {
	/**
	 * Written by every check that finds an active network, and volatile so other threads see the
	 * latest value; a check with no active network leaves it unchanged.
	 */
	public static volatile boolean isWap = false;
	
	public static void showNoNetworkDialog(final Activity activity, boolean isCancelable){
		AlertDialog dia = null;
		
		// Walks up at most two parent levels, so the dialog is attached to the enclosing activity
		// when this one is embedded in another.
		Activity activityExt = activity;
		if(activityExt.getParent() != null){
			activityExt = activityExt.getParent();
		}
		if(activityExt.getParent() != null){
			activityExt = activityExt.getParent();
		}
		dia = new AlertDialog.Builder(activityExt).create();
		// The custom layout is set after show(), since the alert's own layout is installed on
		// first show and would otherwise replace it.
		dia.show();

		Window window = dia.getWindow();
		window.setContentView(R.layout.show_dialog_view);
		dia.setCancelable(isCancelable);

		TextView title = (TextView)window.findViewById(R.id.title);
		title.setText(R.string.noInternet);

		TextView msg = (TextView)window.findViewById(R.id.msg);
		msg.setText(R.string.noInternetAbout);

		Button btCancel = (Button)window.findViewById(R.id.btNo);
		btCancel.setText(R.string.CANCEL);
		// The cancel handler gets the original activity, not the parent used to build the dialog.
		btCancel.setOnClickListener(new NoNetworkCancelListener(dia, isCancelable, activity));

		Button btOk = (Button)window.findViewById(R.id.btYes);
		btOk.setText(R.string.network_setting);
		btOk.setOnClickListener(new NetworkSettingListener(activity, dia));
	}
	
	/**
	 * 
	 * 根据接入点名称是否以wap结尾更新wap标记
	 * 
	 */
	private static void updateWapFlag(NetworkInfo ni){
		String netName = ni.getExtraInfo();
		
		// Example: extra info "x.WAP" lowercases to "x.wap" and sets the flag, while null extra
		// info clears it.
		if (netName != null && netName.toLowerCase().endsWith("wap")) {
			isWap = true;
		} else {
			isWap = false;
		}
	}
	
	/**
	 * 
	 * 网络状态检测提醒
	 * 
	 */
	public static boolean checkNetworkAndPrompt(final Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean ret = false;
		
		// With no active network, ret stays false and isWap is not touched.
		if (networkInfo != null){
			ret = networkInfo.isAvailable();	
			
			updateWapFlag(networkInfo);
		}
		
		if (!ret) {
			showNoNetworkDialog(activity, true);
		}

		return ret;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean ret = false;
		
		if (networkInfo != null) {
			ret = networkInfo.isAvailable();
			
			updateWapFlag(networkInfo);
		}
		
		return ret;
	}	
}
