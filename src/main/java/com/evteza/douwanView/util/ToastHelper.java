/*
 * Static helpers with no state. They show plain toasts and icon toasts, each with a string
 * overload and a resource-id overload that resolves the id and delegates, and they show or hide
 * the soft keyboard for an activity.
 */
package com.evteza.douwanView.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.douwanView.R;

/**
 * 
 * 类介绍：提示信息(Toast)及输入法工具类
 * 
 */
public final class ToastHelper {

	/**
	 * 文字提示, duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, int textId, int duration) {
		show(context, context.getString(textId), duration);
	}

	/**
	 * 带图标的提示, 图标如 R.drawable.ok_msg 或 R.drawable.warn_msg
	 */
	public static void showWithIcon(Context context, int iconId, String text, int duration) {
		// The view is inflated with no parent, so the layout's root parameters are not applied.
		// The layout must contain toastIcon and toastText.
		View view = LayoutInflater.from(context).inflate(R.layout.icon_toast_view, null);
		ImageView icon = (ImageView) view.findViewById(R.id.toastIcon);
		icon.setImageResource(iconId);
		TextView textView = (TextView) view.findViewById(R.id.toastText);
		textView.setText(text);

		// makeText cannot carry an icon, so the toast is built around the inflated view.
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}

	public static void showWithIcon(Context context, int iconId, int textId, int duration) {
		showWithIcon(context, iconId, context.getString(textId), duration);
	}

	/**
	 * 输入框获得焦点并弹出输入法
	 */
	public static void focusInput(Activity activity, EditText input) {
		// Focus is requested first so the keyboard attaches to this input. SHOW_IMPLICIT marks the
		// request as not directly asked for by the user, so the system may decline it.
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 隐藏输入法
	 */
	public static void hideInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Without a focused view the window's own token is used.
		View view = (focus != null) ? focus : activity.getWindow().getDecorView();
		// Flags 0 hide the keyboard whether it was shown implicitly or explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
