/*
 * Binds ExerciseInfo entries to rows showing title, train and pass counts, pass rate and overall
 * passes, with a hidden panel shown only for the row at selectedPosition. getCount reads the list
 * size live, so items must be non-null.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.protocol.message.bean.ExerciseInfo;
import com.evteza.util.StringUtils;

import java.util.List;

/**
 * @Title: ExerciseListAdapter.java
 * @Package com.evteza.douwanView.dreamCube
 */
public final class ExerciseListAdapter extends BaseAdapter {

	/** 数据源列表 */
	private List items;
	/** 当前界面环境 */
	Context context;
	/** 进度框 */
	ProgressDialog progressDialog;

	/** 当前选择中的位置 */
	int selectedPosition = -1;

	/**
	 * List Adapter Contructor
	 * 
	 * @param context
	 * @param items
	 */
	public ExerciseListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * 界面未关闭时取消进度框
	 * 
	 * @param adapter
	 */
	static void cancelProgressDialog(ExerciseListAdapter adapter) {
		// context must be an Activity, since it is cast for isFinishing; the dialog is cancelled
		// only while that activity is not finishing.
		if (!((Activity) adapter.context).isFinishing() && adapter.progressDialog != null) {
			adapter.progressDialog.cancel();
		}
	}

	/**
	 * Get Adapter Item Count
	 * 
	 * @return int count
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		// Ids are the positions themselves, so the first row has id 0.
		return arg0;
	}

	/**
	 * Get Custom Item View
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return View
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		DreamItemHolder dreamItem = null;
		View view = null;

		/**
		 * 方法中会创建作为Item的布局文件对象
		 */
		if (convertView == null) {
			// Child views are looked up once when a row is created and kept in the holder for
			// reuse.
			dreamItem = new DreamItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.exercise_list_item_view, null);
			dreamItem.statusText = (TextView) view.findViewById(R.id.gametitle);
			dreamItem.icon = (ImageView) view.findViewById(R.id.startGame);
			dreamItem.nameText = (TextView) view.findViewById(R.id.traintimes);
			dreamItem.timeText = (TextView) view.findViewById(R.id.passtimes);
			dreamItem.scoreText = (TextView) view.findViewById(R.id.passing);
			dreamItem.rankText = (TextView) view.findViewById(R.id.allpassing);

			dreamItem.container = (RelativeLayout) view.findViewById(R.id.lView);
			// The panel starts hidden; every bind below sets it again from selectedPosition.
			dreamItem.container.setVisibility(View.GONE);

			view.setTag(dreamItem);
		} else {
			view = convertView;
			dreamItem = (DreamItemHolder) view.getTag();
		}
		ExerciseInfo info = (ExerciseInfo) items.get(position);
		// The rate stays "0.0%" when either count is 0, which also avoids dividing by zero train
		// times.
		String pass = "0.0%";
		if (info.getPassTimes() != 0 && info.getTrainTimes() != 0) {
			// Float division: 3 passes of 4 trainings gives 75.0, which is formatted by
			// StringUtils.formatDecimal with 1 as its first argument and given a "%" suffix.
			Float passrate = Float.valueOf(info.getPassTimes()) / info.getTrainTimes() * 100;
			pass = StringUtils.formatDecimal(1, String.valueOf(passrate)) + "%";
		}
		// The tag is rewritten on each bind so a recycled icon carries the current item's game id.
		dreamItem.icon.setTag(info.getGameId());
		String titlePrefix = info.getTitlePrefix();
		String titleDisplay = "";
		// A blank prefix drops out, but the title keeps the two leading spaces.
		if (!StringUtils.isBlank(titlePrefix)) {
			titleDisplay = info.getTitlePrefix() + "  " + info.getName();
		} else {
			titleDisplay = "  " + info.getName();
		}
		dreamItem.statusText.setText(titleDisplay);
		dreamItem.nameText.setText(String.format(context.getText(R.string.traintimes).toString(), info.getTrainTimes()));
		dreamItem.timeText.setText(String.format(context.getText(R.string.passtimes).toString(), info.getPassTimes()));
		dreamItem.scoreText.setText(String.format(context.getText(R.string.passing).toString(), pass));
		dreamItem.rankText.setText(String.format(context.getText(R.string.allpassing).toString(), info.getAllPassTimes()));

		// A new OpenGameClickListener built with this adapter is attached on every bind.
		dreamItem.icon.setOnClickListener(new OpenGameClickListener(this));

		if (selectedPosition == position) { // 如果是当前点击打开的项,直接显示
			dreamItem.container.setVisibility(View.VISIBLE);
		} else { // 否则隐藏
			dreamItem.container.setVisibility(View.GONE);
		}
		return view;
	}
}
