/*
 * Lists the pending training tasks held in DreamMainView.pendingTasks and owns a one-button popup
 * whose confirm button only dismisses it. Item clicks go to ExerciseItemClickListener, and
 * broadcasts with the action com.welvero.thecube go to PracticeModeReceiver between onCreate and
 * onDestroy. submitScore shows a progress dialog and passes the reply to
 * DreamExerciseSubmitCallback together with the score.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.DreamService;
import com.evteza.logic.impl.DreamServiceImpl;

/** 记录训练view组件 */

public class DreamExerciseView extends Activity implements View.OnClickListener {
	ExerciseListAdapter adapter;
	PopupWindow popupWindow;
	ProgressDialog progressDialog;
	DreamService scoreLogic = new DreamServiceImpl();
	TextView popupTitle;

	private ListView listView;
	private View popupView;
	private Button confirmButton;
	private BroadcastReceiver receiver = null;
	static int lastDefaultIndex = -1;

	private Resources resources;

	/** Submits the score if the network is available, otherwise closes the dialog. */
	void submitScore(String id, String score, String extra) {
		// Without a network nothing is sent, and any dialog still showing is cancelled.
		if (NetworkUtil.isNetworkAvailable(this)) {
			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.submitscore);
			scoreLogic.submitScore(id, score, extra, new DreamExerciseSubmitCallback(this, score));
		} else {
			dismissDialog();
		}
	}

	final void dismissDialog() {
		// Skipped while the activity is finishing; a null dialog means none has been shown yet.
		if (!isFinishing() && progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ExerciseItemClickListener(
			this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btYes: {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}

			break;

		default:
			break;
		}
	}

	int selectedIndex = -1;
	/**
	 * Field initialisers run in order, so this copies the -1 set on the line above.
	 */
	int pendingIndex = selectedIndex;
	int repeatClickCount = 0;

	/**
	 * 点了另一项: 重新计数, 这一项展开
	 */
	static void resetClickCount(DreamExerciseView view) {
		view.repeatClickCount = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_list_view);

		resources = getResources();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.pop_onebt_view, null);

		popupTitle = (TextView) popupView.findViewById(R.id.popTopTitle);

		confirmButton = (Button) popupView.findViewById(R.id.btYes);
		popupTitle.setTextColor(resources.getColor(R.color.gray));
		confirmButton.setText(R.string.to_confirm);
		confirmButton.setOnClickListener(this);

		// The popup fills the screen with a transparent background; setFocusable lets it take key
		// and touch input while it is shown.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(resources.getColor(R.color.alpha_00));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// The rows come from the static DreamMainView.pendingTasks, so the list is shared with
		// that class.
		adapter = new ExerciseListAdapter(this, DreamMainView.pendingTasks);
		listView.setAdapter(adapter);

		getWindow().getDecorView().requestFocus();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvero.thecube");
		receiver = new PracticeModeReceiver(this);
		// Registered here and unregistered in onDestroy, where the field is set to null so a later
		// pass skips the unregister.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is left unhandled here; DreamGroupTab.onKeyDown treats false from its current
			// child as a back press and pops one view.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
