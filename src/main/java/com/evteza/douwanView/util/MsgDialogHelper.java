/*
 * Builds the app's custom dialogs from static methods. Each one except the progress dialog goes
 * through createDialog, which shows an AlertDialog on the outermost activity and then swaps in a
 * layout; the method then fills the views found in that window and wires each button to a listener
 * class given the dialog and the caller's callback. The never-tip dialog shares state through the
 * static choiceFlag: showNeverTipDialog resets it, the checkbox listener writes it and the OK
 * listener reports it. Callers get the dialog back so they can close it themselves.
 */
package com.evteza.douwanView.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.callback.ChoiceCallback;
import com.evteza.douwanView.callback.FormCallback;
import com.evteza.douwanView.callback.TextCallback;

/**
 * 
 * 类介绍：各类对话框(确认、提示、图标、进度、输入、注册、三选一、不再提示)
 * 
 */
public final class MsgDialogHelper {
	/**
	 * Set by MsgCheckBoxListener and reported by MsgChoiceListener: 0 checked, 1 unchecked.
	 */
	public static int choiceFlag = 1;
	/**
	 * Set by MsgCheckBoxAltListener and reported by MsgChoiceAltListener.
	 */
	public static int altChoiceFlag = 1;
	/**
	 * Stored tip states of the dream screen and of the arena prop tip (1 = show the tip).
	 */
	public static int dreamTipState = 1;
	public static int propTipFlag = 1;

	/**
	 * Like NetworkUtil, the dialog is built on the outermost of up to three nested activities, so
	 * callers inside an ActivityGroup may pass their own activity.
	 */
	private static Activity hostOf(Activity activity) {
		// Climbs at most two parents: for NearFrientListView the host is the parent of
		// NearGroupTab, the same window NearGroupTab adjusts in onResume.
		Activity host = activity;
		if (host.getParent() != null) {
			host = host.getParent();
		}
		if (host.getParent() != null) {
			host = host.getParent();
		}
		return host;
	}

	/**
	 * The dialog is shown before its window content is set, as in NetworkUtil.
	 */
	private static AlertDialog createDialog(Activity activity, int layoutId) {
		AlertDialog dia = new AlertDialog.Builder(hostOf(activity)).create();
		// AlertDialog builds its default content during the first show(), so setting the layout
		// afterwards keeps it from being replaced.
		dia.show();
		// All later findViewById calls search this layout through the dialog's window.
		dia.getWindow().setContentView(layoutId);
		return dia;
	}

	/**
	 * 确认对话框: 确定与取消两个按钮, 取消的回调可为 null
	 */
	public static Dialog showConfirmDialog(Activity activity, String message, int okTextId,
			int cancelTextId, ActionCallback okCallback, ActionCallback cancelCallback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_confirm_dialog);
		Window window = dia.getWindow();

		TextView msg = (TextView) window.findViewById(R.id.msg);
		msg.setText(message);

		Button btOk = (Button) window.findViewById(R.id.btYes);
		btOk.setText(okTextId);
		btOk.setOnClickListener(new DialogConfirmListener(dia, okCallback));

		Button btCancel = (Button) window.findViewById(R.id.btNo);
		btCancel.setText(cancelTextId);
		// The cancel callback may be null, as NearListCallback passes it.
		btCancel.setOnClickListener(new DialogCancelListener(dia, cancelCallback));
		return dia;
	}

	/**
	 * 提示对话框: 一个按钮, 回调可为 null
	 */
	public static Dialog showMessageDialog(Activity activity, String message, int buttonTextId,
			ActionCallback callback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_message_dialog);
		Window window = dia.getWindow();

		TextView msg = (TextView) window.findViewById(R.id.msg);
		msg.setText(message);

		Button btOk = (Button) window.findViewById(R.id.btOk);
		btOk.setText(buttonTextId);
		btOk.setOnClickListener(new DialogOkListener(dia, callback));
		return dia;
	}

	/**
	 * 带图标和标题的对话框, 确定时执行回调, 取消只关闭
	 */
	public static Dialog showIconDialog(Activity activity, String title, String message,
			int iconId, ActionCallback callback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_icon_dialog);
		Window window = dia.getWindow();

		ImageView icon = (ImageView) window.findViewById(R.id.icon);
		icon.setImageResource(iconId);

		TextView titleView = (TextView) window.findViewById(R.id.title);
		titleView.setText(title);

		TextView msg = (TextView) window.findViewById(R.id.msg);
		msg.setText(message);

		Button btOk = (Button) window.findViewById(R.id.btYes);
		// DialogActionListener takes the callback first and the dialog second, unlike the other
		// listener classes.
		btOk.setOnClickListener(new DialogActionListener(callback, dia));

		Button btCancel = (Button) window.findViewById(R.id.btNo);
		// Cancel gets no callback, so the caller learns only about the OK button.
		btCancel.setOnClickListener(new DialogNegativeListener(dia, null));
		return dia;
	}

	/**
	 * 进度对话框
	 */
	public static ProgressDialog showProgressDialog(Activity activity, int textId) {
		// The dialog sits on the outer host, but the text is read from the activity passed in.
		ProgressDialog dia = new ProgressDialog(hostOf(activity));
		dia.setMessage(activity.getString(textId));
		// Indeterminate, so no progress value is ever set; the caller keeps the returned dialog to
		// dismiss it.
		dia.setIndeterminate(true);
		dia.show();
		return dia;
	}

	/**
	 * 文字输入对话框, messageId 为 0 时不显示说明文字
	 */
	public static Dialog showEditDialog(Activity activity, String text, int messageId,
			int titleId, int buttonTextId, TextCallback callback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_edit_dialog);
		Window window = dia.getWindow();
		// The content is set after show(), so the window must be told it takes text input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView titleView = (TextView) window.findViewById(R.id.title);
		titleView.setText(titleId);

		TextView msg = (TextView) window.findViewById(R.id.msg);
		// A non-zero id sets the explanatory text; 0 removes the view from the layout.
		if (messageId != 0) {
			msg.setText(messageId);
		} else {
			msg.setVisibility(View.GONE);
		}

		EditText input = (EditText) window.findViewById(R.id.input);
		// The input is prefilled, for example with the current search keyword.
		input.setText(text);

		Button btOk = (Button) window.findViewById(R.id.btOk);
		btOk.setText(buttonTextId);
		// The listener gets the EditText itself, not its text, so it can read what was typed when
		// OK is pressed.
		btOk.setOnClickListener(new TextInputConfirmListener(input, callback, dia));
		return dia;
	}

	/**
	 * 注册对话框: 用户名、密码、确认密码
	 */
	public static Dialog showRegisterDialog(Activity activity, FormCallback callback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_register_dialog);
		Window window = dia.getWindow();
		// Cleared for the same reason as in showEditDialog, so the three fields can take typed
		// input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		EditText userName = (EditText) window.findViewById(R.id.etUserName);
		EditText password = (EditText) window.findViewById(R.id.etPassword);
		EditText confirm = (EditText) window.findViewById(R.id.etConfirmPassword);

		Button btSubmit = (Button) window.findViewById(R.id.btSubmit);
		// The fields are passed in the order FormCallback.onSubmit takes them: user name,
		// password, confirmation.
		btSubmit.setOnClickListener(new FormSubmitListener(userName, password, confirm, callback, dia));

		Button btCancel = (Button) window.findViewById(R.id.btCancel);
		// Cancel gets a null callback.
		btCancel.setOnClickListener(new CancelDialogListener(dia, null));
		return dia;
	}

	/**
	 * 三选一对话框(道具: 炸弹、恢复、取消)
	 */
	public static Dialog showThreeChoiceDialog(Activity activity, String message,
			ActionCallback firstCallback, ActionCallback secondCallback, ActionCallback thirdCallback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_three_choice_dialog);
		Window window = dia.getWindow();

		TextView msg = (TextView) window.findViewById(R.id.msg);
		msg.setText(message);

		Button btFirst = (Button) window.findViewById(R.id.btFirst);
		// Each button has its own listener class, and each is given the dialog and that button's
		// callback.
		btFirst.setOnClickListener(new DismissDialogListener(dia, firstCallback));

		Button btSecond = (Button) window.findViewById(R.id.btSecond);
		btSecond.setOnClickListener(new DialogHideListener(dia, secondCallback));

		Button btThird = (Button) window.findViewById(R.id.btThird);
		btThird.setOnClickListener(new DialogCloseListener(dia, thirdCallback));
		return dia;
	}

	/**
	 * 带"不再提示"复选框的提示对话框, 确定时回调复选框状态(0 选中, 1 未选中)
	 */
	public static Dialog showNeverTipDialog(Activity activity, String message, String checkText,
			ChoiceCallback callback) {
		AlertDialog dia = createDialog(activity, R.layout.msg_never_tip_dialog);
		Window window = dia.getWindow();

		TextView msg = (TextView) window.findViewById(R.id.msg);
		msg.setText(message);

		// The box starts unchecked, so the flag starts at 1.
		choiceFlag = 1;
		CheckBox checkBox = (CheckBox) window.findViewById(R.id.cbNeverTip);
		checkBox.setText(checkText);
		// The listener gets the box so it can write its checked state into choiceFlag.
		checkBox.setOnCheckedChangeListener(new MsgCheckBoxListener(checkBox));

		Button btOk = (Button) window.findViewById(R.id.btOk);
		// On OK the listener reports choiceFlag to the callback, 0 when the box was checked.
		btOk.setOnClickListener(new MsgChoiceListener(dia, callback));
		return dia;
	}
}
