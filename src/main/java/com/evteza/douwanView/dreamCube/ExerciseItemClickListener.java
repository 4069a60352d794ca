/*
 * Handles taps on the practice list. It writes the chosen row into the static
 * DreamExerciseView.lastDefaultIndex, which PracticeModeReceiver later uses to pick the task it
 * updates.
 */
package com.evteza.douwanView.dreamCube;

import android.view.View;
import android.widget.AdapterView;

final class ExerciseItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private DreamExerciseView exerciseView;
	/**
	 * 练习列表项目点击事件
	 */
	ExerciseItemClickListener(DreamExerciseView exerciseView){
		this.exerciseView = exerciseView;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		DreamExerciseView.lastDefaultIndex = position;
		if (exerciseView.pendingIndex == DreamExerciseView.lastDefaultIndex) {
			exerciseView.repeatClickCount++;
		} else {
			DreamExerciseView.resetClickCount(exerciseView);
		}
		// An odd repeat count sends the selection back to selectedIndex. For example, with
		// pendingIndex 3 and a count of 0, a tap on row 3 raises the count to 1, so the row at
		// selectedIndex is highlighted instead.
		if (exerciseView.repeatClickCount % 2 != 0) {
			DreamExerciseView.lastDefaultIndex = exerciseView.selectedIndex;
		}
		// 刷新列表数据
		exerciseView.adapter.selectedPosition = DreamExerciseView.lastDefaultIndex;
		exerciseView.adapter.notifyDataSetInvalidated();
		// 记录本次点击的位置
		exerciseView.pendingIndex = DreamExerciseView.lastDefaultIndex;
	}

}
